/*
 * Application class that loads the native library when the class is first used and sets up
 * OneSignal push notifications at process start.
 */
package inorganic.inorganicclassss.roomnm.Methods;

import android.app.Application;

import com.onesignal.OneSignal;

public class ControlApp  extends Application
{
    public static final String TAG = "ControlApp";
    private static ControlApp mInstance;

    static {
        // Runs once at class load, before onCreate; if the library cannot be found, loading throws
        // UnsatisfiedLinkError and the app does not start.
        System.loadLibrary("native-lib");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // OneSignal setup
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
