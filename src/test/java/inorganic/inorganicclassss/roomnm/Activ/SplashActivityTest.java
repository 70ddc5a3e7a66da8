/*
 * Checks where the launcher activity leads in four start states: a new install online, a logged-in
 * session, no network and phone state refused. Each test prepares the phone through Phone before
 * building SplashActivity, so that state is in place when the activity is created. The looper
 * clock is then advanced to let delayed starts run.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start through its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void newInstallOnlineGoesToLogin() {
        Phone.grantPhoneState();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Login is expected only after a full second, while a logged-in user is checked for the
        // drawer after 100 ms.
        Phone.idleFor(1000);
        Phone.next(splash, Login.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInGoesToDrawer() {
        Phone.grantPhoneState();
        Phone.loggedIn("1", "none", "9876543210");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Phone.idleFor(100);
        assertEquals(NavigationDrawear.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        Phone.grantPhoneState();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which the splash must answer with this
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void deniedPermissionOffersSettings() {
        Phone.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1212 is the request code the splash asks under, and the same code is used in the
        // simulated answer; -1 is PERMISSION_DENIED.
        assertEquals(1212, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(1212, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
        Phone.idleFor(100);
        assertTrue(Phone.texts(splash.getWindow().getDecorView()).contains("Permission must be need"));
    }
}
