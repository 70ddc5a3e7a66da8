/*
 * Helpers shared by the screen tests and the start command, acting as the phone and its user. They
 * grant permissions, run the main looper, follow started activities, store a login session and
 * read what a view tree shows. waitUntil and settle alternate looper idles with real sleeps,
 * giving Volley's network threads time to post their replies. settle and open need a running
 * StubServer, whose answered counts and lastToken they compare with HeaderStore.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import stubserver.StubServer;

/** What a user and a phone do around the app in the tests and the start command. */
final class Phone {

    /** INTERNET, which a phone grants at install, with nothing asked of the user. */
    static Application install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        return app;
    }

    /** READ_PHONE_STATE granted as the user grants it, and the phone's device id. */
    static Application grantPhoneState() {
        Application app = install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fixed device id is set, so code that reads the phone's id gets a value.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        return app;
    }

    /** Runs the main looper (and Volley's replies) until the condition holds, for up to 20 s. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 400 rounds of 50 ms make the 20 s limit; the condition is checked after each idle, so
        // the wait ends as soon as a reply is handled.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Waits until the drawer's own requests (ads, home screen) are answered, after any "9" and its
     * repeat, and the app has held the server's last token for half a second, as a user waits for
     * a screen to load. Concurrent requests can leave the app with an older token; the drawer's ad
     * request (as on resume) then renews it.
     */
    static void settle(StubServer server, NavigationDrawear drawer) throws Exception {
        waitUntil(() -> server.answered("/ads") > 0 && server.answered("/notifications") > 0);
        for (int i = 0; i < 10; i++) {
            int held = 0;
            // held counts consecutive 50 ms checks in which the app's token equals the server's
            // last one, and any mismatch resets it to 0. Ten in a row means half a second of
            // agreement, and a round gives up after 40 checks (2 s).
            for (int j = 0; j < 40 && held < 10; j++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                held = HeaderStore.getToken().equals(server.lastToken()) ? held + 1 : 0;
            }
            if (held == 10) return;
            // Without agreement, the ad count is noted and an ad request is forced. Waiting for
            // the count to rise ensures the renewed token has arrived before the next round; there
            // are at most 10 rounds.
            int ads = server.answered("/ads");
            drawer.loadAds();
            waitUntil(() -> server.answered("/ads") > ads);
        }
        fail("requests did not settle");
    }

    /** Opens a drawer row, once the drawer has loaded, and gives the list of its fragment. */
    static ListView open(StubServer server, NavigationDrawear drawer, int row, String tag) throws Exception {
        settle(server, drawer);
        drawer.findViewById(row).performClick();
        // The fragment is added after the click is handled, so its tag is polled before its list
        // is read.
        waitUntil(() -> drawer.getFragmentManager().findFragmentByTag(tag) != null);
        return (ListView) drawer.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
    }

    /** The shown dialog whose texts hold text, or null. */
    static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow's list also keeps dialogs that were shown earlier, so dismissed ones are
            // skipped here.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        }
        return null;
    }

    static void idleFor(long millis) {
        // Advances the looper clock, running tasks posted with delays up to millis without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that from started, as the system would, and checks its class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent, so extras set by from reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A user of the server stand-in's data file, logged in as Login stores one. */
    static void loggedIn(String userId, String uniqueId, String mobile) {
        PreferencesUtility session = new PreferencesUtility(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserId(userId);
        session.setUniqueId(uniqueId);
        session.setMobile(mobile);
    }

    /** The texts a user sees in a view tree. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view contributes nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field contributes its hint instead, one entry per line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) out.append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
