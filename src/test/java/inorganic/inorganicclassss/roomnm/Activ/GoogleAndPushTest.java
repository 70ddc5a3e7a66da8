/*
 * Drives Google sign-in, a Firebase push message, a token refresh and the notification splash
 * screen under Robolectric. Each test checks what these leave behind: records on the local
 * StubServer, posted notifications, started activities, stored preferences and local broadcasts.
 * The received helper registers its listener before the code under test runs. Tests then advance
 * the main looper before reading the list, because LocalBroadcastManager delivers on the main
 * thread.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import inorganic.inorganicclass.inorganicclassroom.R;
import com.google.firebase.iid.FirebaseInstanceId;

import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.serviceapi.MyFirebaseInstanceIDService;
import inorganic.inorganicclassss.roomnm.serviceapi.MyFirebaseMessagingService;
import stubserver.StubServer;

/** Google sign-in, push messages and the notification splash. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAndPushTest {

    /** The local broadcasts of action that the app sends from now on. */
    static List<Intent> received(Context app, String action) {
        List<Intent> received = new ArrayList<>();
        // The receiver is never unregistered, so it keeps collecting until the test ends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void googleSignInStoresUserOnServerAndOpensSignUp() throws Exception {
        StubServer server = new StubServer().start();
        Phone.grantPhoneState();
        Googleloginactivity screen = Robolectric.buildActivity(Googleloginactivity.class).setup().get();
        screen.findViewById(R.id.btn_sign_in).performClick();
        // The intent is kept so that both results below are replayed against the same request.
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", asked.getAction());

        // A cancelled result with no data gives no account, so no further screen may open.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The account travels as the string extras id, email, displayName and photoUrl, the form
        // GoogleSignInApi reads.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("id", "g-42")
                .putExtra("email", "ravi@example.org").putExtra("displayName", "Ravi Kumar")
                .putExtra("photoUrl", "https://example.org/ravi.png"));
        // The server call is answered off the main thread, so the looper is polled until the next
        // screen is queued, and only then is the server's record read.
        Phone.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("ravi@example.org", server.find("google_id", "g-42").getString("email"));
        // Phone.next checks that the queued intent names SignUp and builds SignUp from that
        // intent, which is how the name field gets the display name.
        SignUp signUp = Phone.next(screen, SignUp.class);
        assertEquals("Ravi Kumar", ((EditText) signUp.findViewById(R.id.et_name)).getText().toString());
        server.stop();
    }

    @Test
    public void pushMessagePostsNotificationOpeningSplashAndBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = received(app, "NOTIFICATION_LOCAL_BROADCAST");
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message", "Results are out").putExtra("datetime", "2026-12-15 09:30");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0, so the service must post it under that id.
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Results are out", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent names the screen a tap opens, so it must be
        // SplashActivityNew.
        assertEquals(SplashActivityNew.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Running the looper for 10 ms delivers the queued local broadcast to the receiver.
        Phone.idleFor(10);
        assertEquals(1, received.size());
        assertEquals("2026-12-15 09:30", received.get(0).getStringExtra("datetime"));
    }

    @Test
    public void tokenRefreshStoresTokenInBothPlacesAndAnnouncesIt() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> received = received(app, "REGISTRATION_COMPLETE");
        Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The stored values are compared with what FirebaseInstanceId returns now, so both places
        // must hold that same token.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, app.getSharedPreferences("SHARED_PREF", 0).getString("regId", null));
        assertEquals(token, new PreferencesUtility(app).getFirebaseToken());
        Phone.idleFor(10);
        // Only the first broadcast is read; if none was sent, get(0) throws.
        assertEquals(token, received.get(0).getStringExtra("token"));
    }

    @Test
    public void notificationSplashTakesLoggedInUserToDrawerAfterFiveSeconds() {
        Phone.loggedIn("1", "session-1", "9876543210");
        SplashActivityNew splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // At 4900 ms nothing has started; the next 100 ms reaches 5000 ms, when the drawer must
        // start and the splash must finish.
        Phone.idleFor(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Phone.idleFor(100);
        assertEquals(NavigationDrawear.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
