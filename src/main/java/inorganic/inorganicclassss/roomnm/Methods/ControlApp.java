package inorganic.inorganicclassss.roomnm.Methods;

import android.app.Application;

import com.onesignal.aj;

public class ControlApp  extends Application
{
    public static final String TAG = "ControlApp";
    private static ControlApp mInstance;

    static {
        System.loadLibrary("native-lib");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // OneSignal setup
        aj.a builder = aj.b(this);
        int option = aj.l.c;
        aj.c().h = false;
        builder.i = option;
        builder.f = true;
        aj.a(builder);
    }
}
