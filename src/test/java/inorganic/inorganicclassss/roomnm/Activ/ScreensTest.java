/*
 * Runs sign-up, the home notification list, chat, earnings and withdrawals against a StubServer
 * started fresh for each test, with phone state granted first. Drawer tests reach a fragment's
 * list through Phone.open, which first waits for the drawer's own requests to settle. Rows are
 * read with DrawerTest.row, whose text joins a row's fields with line breaks.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import inorganic.inorganicclassss.roomnm.serviceapi.MyFirebaseMessagingService;
import stubserver.StubServer;

/** Sign-up, notifications, chat, earnings and the withdrawal request against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        Phone.grantPhoneState();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Logs in user 1 on both sides: the server record's unique_id and the app's stored session id
     * are both set to session-1, so the two match.
     */
    void asAsha() throws Exception {
        server.find("user_id", "1").put("unique_id", "session-1");
        Phone.loggedIn("1", "session-1", "9876543210");
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Fills all four fields, an empty referral included, and submits. The screen is returned so
     * callers can wait on it or read field errors.
     */
    SignUp signUp(String name, String mobile, String password, String referral) {
        SignUp screen = Robolectric.buildActivity(SignUp.class).setup().get();
        type(screen, R.id.et_name, name);
        type(screen, R.id.et_mobile, mobile);
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_referral, referral);
        screen.findViewById(R.id.btn_signup).performClick();
        return screen;
    }

    @Test
    public void referredSignUpOpensDrawerAndCreditsReferrerEarnings() throws Exception {
        SignUp screen = signUp("Ravi", "9000000001", "pw1", "ASHA01");
        Phone.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Phone.next(screen, NavigationDrawear.class);
        PreferencesUtility session = new PreferencesUtility(screen);
        assertEquals("Ravi", session.getUsername());
        assertEquals("ASHA01", session.getReferral());
        // The referral credits 10 to user 1, so a balance of 50 becomes 60; the same 10 then shows
        // as the first earnings row, next to the new mobile.
        assertEquals("60", server.find("user_id", "1").getString("balance"));

        // The new user's session is replaced by user 1's before the drawer is built, so the drawer
        // lists the referrer's earnings.
        asAsha();
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_wallet, "Earning");
        Phone.waitUntil(() -> list.getAdapter() != null);
        assertTrue(DrawerTest.row(list, 0).startsWith(" \u20B9 10\n  9000000001\n"));
    }

    @Test
    public void signUpRefusesUsedMobileAndShortMobile() throws Exception {
        // The first attempt reuses a registered mobile and is refused by the server; the second
        // has nine digits and is refused in the form, so no wait is needed.
        signUp("Asha", "9876543210", "pw", "");
        Phone.waitUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        SignUp screen = signUp("Ravi", "900000000", "pw", "");
        assertEquals("Enter Valid Mobile No..!", ((EditText) screen.findViewById(R.id.et_mobile)).getError().toString());
    }

    @Test
    public void homeListsNotificationsAndGainsPushedOne() throws Exception {
        asAsha();
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = (ListView) drawer.getFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.listview);
        Phone.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Welcome to the classroom!\n2026-12-01\n", DrawerTest.row(list, 0));
        // With checkActivities(true), starting an activity the manifest does not declare throws,
        // so the link click must open a declared screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Row 1's view is made fresh from the adapter, so its link can be clicked without
        // scrolling the list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.txtlink).performClick();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("message", "Exam on Friday").putExtra("datetime", "2026-12-15 10:00");
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The pushed message raises the count from 2 to 3 and takes row 0, ahead of the server's
        // notifications.
        Phone.waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("Exam on Friday\n2026-12-15 10:00\n", DrawerTest.row(list, 0));
    }

    @Test
    public void chatSendsMessagesUnderAdminsAndSkipsEmptyOne() throws Exception {
        asAsha();
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_chat, "chat");
        Phone.waitUntil(() -> list.getAdapter().getCount() == 1);
        android.view.View chat = drawer.getFragmentManager().findFragmentByTag("chat").getView();
        EditText input = (EditText) chat.findViewById(R.id.et_message);
        // With the field empty, sending only sets an error; the assertion below confirms no
        // /send_chat request went out.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter Message", input.getError().toString());
        assertFalse(server.requests.contains("/send_chat"));
        for (String msg : new String[]{"Hello", "When is the next class?"}) {
            // Each send is awaited by its own count, so the two messages land in order after the
            // greeting.
            int count = list.getAdapter().getCount();
            input.setText(msg);
            chat.findViewById(R.id.btn_send).performClick();
            Phone.waitUntil(() -> list.getAdapter().getCount() == count + 1);
        }
        assertTrue(DrawerTest.row(list, 0).startsWith("Hello! Write to us here"));
        assertTrue(DrawerTest.row(list, 1).startsWith("Hello\n"));
        assertTrue(DrawerTest.row(list, 2).startsWith("When is the next class?\n"));
    }

    @Test
    public void withdrawalWithinBalanceShowsInHistoryAndAboveIsRefused() throws Exception {
        asAsha();
        RequestActivity form = Robolectric.buildActivity(RequestActivity.class).setup().get();
        type(form, R.id.et_mobile, "9876543210");
        // A request for 100 against a balance of 50 is refused with a toast and the form stays
        // open; 30 fits, so the form finishes.
        type(form, R.id.et_amount, "100");
        form.findViewById(R.id.btn_submit).performClick();
        Phone.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient balance: your balance is 50", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        type(form, R.id.et_amount, "30");
        form.findViewById(R.id.btn_submit).performClick();
        Phone.waitUntil(() -> form.isFinishing());
        assertEquals("Withdrawal request submitted", ShadowToast.getTextOfLatestToast());

        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_history, "History");
        Phone.waitUntil(() -> list.getAdapter() != null);
        // History then holds two rows, with the new 30 second and the entered mobile.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(DrawerTest.row(list, 1).startsWith(" \u20B9 30\n  9876543210\n"));
    }
}
