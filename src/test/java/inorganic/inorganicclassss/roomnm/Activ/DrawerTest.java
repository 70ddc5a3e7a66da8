/*
 * Runs NavigationDrawear under Robolectric against a StubServer that is started before each test
 * and stopped after it. setUp grants phone state, gives server user "1" the unique_id "session-1"
 * that the stored session also holds, and stores referral key ASHA01. Tests change server.state or
 * the server's user record, drive the drawer through Phone helpers, and poll with Phone.waitUntil
 * because replies arrive off the main thread.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.PreferencesUtility;
import stubserver.StubServer;

/** The drawer screen: ad settings, exit dialog, team list and withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        Phone.grantPhoneState();
        // The server's unique_id for user 1 must equal the session value set on the next line.
        // historyLogsOutWhenSessionIsNotCurrent changes it afterwards to make the session stale.
        server.find("user_id", "1").put("unique_id", "session-1");
        Phone.loggedIn("1", "session-1", "9876543210");
        new PreferencesUtility(RuntimeEnvironment.getApplication()).setRefferalKey("ASHA01");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Builds one row view from the list's adapter, with no recycled view, and returns that view's
     * texts from Phone.texts.
     */
    static String row(ListView list, int position) {
        return Phone.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void adSettingsStoredAndUpdateDialogOnlyForNewVersion() throws Exception {
        PreferencesUtility session = new PreferencesUtility(RuntimeEnvironment.getApplication());
        ActivityController<NavigationDrawear> controller = Robolectric.buildActivity(NavigationDrawear.class).setup();
        // The stored banner value is polled because the ad settings are saved only when the
        // drawer's request returns.
        Phone.waitUntil(() -> session.getBanner1().equals("admob-banner-1"));
        RequestQueue queue = controller.get().requestQueue;
        assertEquals("0", session.getAdType());
        assertEquals("fb-interstitial", session.getInterstrialF());
        assertNull(Phone.shownDialog("new version"));

        // The test expects that the server value "5" in youtube_link1, seen after a pause and
        // resume, brings up the update dialog. The first load, before this change, shows none.
        server.state.getJSONObject("ads").put("youtube_link1", "5");
        controller.pause().resume();
        Phone.waitUntil(() -> Phone.shownDialog("new version") != null);
        // Resume must reuse the drawer's existing queue instead of creating another one.
        assertSame(queue, controller.get().requestQueue);
        Dialog update = Phone.shownDialog("new version");
        update.findViewById(R.id.btn_cancel).performClick();
        assertFalse(update.isShowing());
        // Cancelling the update dialog closes it without finishing the drawer.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void backShowsExitDialogAndOkFinishes() {
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        drawer.onBackPressed();
        Dialog exit = Phone.shownDialog("Are You Sure You Want To Exit...!");
        exit.findViewById(R.id.btn_cancel).performClick();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void teamListsMembersWithNameMobileAndCount() throws Exception {
        // Ravi and Meena signed up with ASHA01, the user's own key, so they are the two rows.
        // Kiran used RAVI01, which gives Ravi a count of 1 and Meena 0.
        server.state.getJSONArray("users")
                .put(new JSONObject("{user_id:'7',username:'Ravi',mobile:'9000000001',referral:'ASHA01',refferal_key:'RAVI01',status:'1',date:'2026-12-01'}"))
                .put(new JSONObject("{user_id:'8',username:'Meena',mobile:'9000000002',referral:'ASHA01',refferal_key:'MEEN01',status:'1',date:'2026-12-02'}"))
                .put(new JSONObject("{user_id:'9',username:'Kiran',mobile:'9000000003',referral:'RAVI01',refferal_key:'KIRA01',status:'1',date:'2026-12-03'}"));
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_team, "Network");
        Phone.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ravi\n9000000001\n1\n", row(list, 0));
        assertEquals("Meena\n9000000002\n0\n", row(list, 1));
    }

    @Test
    public void teamWithNoMembersShowsNoUserTextAndMessage() throws Exception {
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_team, "Network");
        // With no members the test expects the server's message as a toast, the no-user text
        // visible, and the list GONE.
        Phone.waitUntil(() -> "No team members yet".equals(ShadowToast.getTextOfLatestToast()));
        View root = drawer.getFragmentManager().findFragmentByTag("Network").getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_no_user).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void historyListsWithdrawalsWithAmountMobileAndDate() throws Exception {
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        ListView list = Phone.open(server, drawer, R.id.nav_history, "History");
        Phone.waitUntil(() -> list.getAdapter() != null);
        // The expected row shows amount 20 after a rupee sign, the user's mobile and a date-time,
        // each on its own line with leading spaces.
        assertEquals(" \u20B9 20\n  9876543210\n  2026-11-20 10:00:00\n", row(list, 0));
    }

    @Test
    public void historyLogsOutWhenSessionIsNotCurrent() throws Exception {
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        Phone.settle(server, drawer);
        // The unique_id is changed after the drawer has settled, so the history request is the
        // first to carry a stale session. The test expects it to finish the drawer, start Login
        // and clear the logged-in flag.
        server.find("user_id", "1").put("unique_id", "newer-session");
        drawer.findViewById(R.id.nav_history).performClick();
        Phone.waitUntil(() -> drawer.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PreferencesUtility(drawer).isLoggedIn());
    }

    @Test
    public void leavingTeamOrHistoryBeforeTheReplyDropsIt() throws Exception {
        for (int row : new int[]{R.id.nav_team, R.id.nav_history}) {
            ActivityController<NavigationDrawear> controller = Robolectric.buildActivity(NavigationDrawear.class).setup();
            Phone.settle(server, controller.get());
            String token = server.lastToken();
            controller.get().findViewById(row).performClick();
            controller.get().getFragmentManager().executePendingTransactions();
            // Polls for up to 400 × 50 ms, 20 seconds in all, until the server has seen a new
            // token, which shows that the screen's request reached it.
            for (int i = 0; i < 400 && server.lastToken().equals(token); i++) Thread.sleep(50);
            Fragment screen = controller.get().getFragmentManager().findFragmentById(R.id.drawer_content);
            // The team and history screens are different fragment types, each with its own
            // requestQueue.
            RequestQueue queue = screen instanceof MyGroup
                    ? ((MyGroup) screen).requestQueue : ((HistoryWithdrawList) screen).requestQueue;
            AtomicBoolean finished = new AtomicBoolean();
            // Volley calls finished listeners for both delivered and cancelled requests, so
            // waiting on the flag shows the in-flight request was dealt with after the destroy.
            queue.addRequestFinishedListener(request -> finished.set(true));
            controller.pause().stop().destroy(); // the reply is on its way, not yet shown
            Phone.waitUntil(finished::get);
        }
    }

    @Test
    public void squareViewTakesTheSmallerSide() {
        SquareView view = new SquareView(RuntimeEnvironment.getApplication(), null);
        // The width is exactly 100 and the height at most 200. A square view takes the smaller
        // side, 100, for both.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(100, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
    }

    @Test
    public void vpnNetworkShowsWarningDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected network of type TYPE_VPN before the drawer starts. Opening the
        // team screen is then expected to show the warning dialog with its submit button hidden.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(9), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED));
        NavigationDrawear drawer = Robolectric.buildActivity(NavigationDrawear.class).setup().get();
        Phone.open(server, drawer, R.id.nav_team, "Network");
        Dialog warning = Phone.shownDialog("Opps something wrong.....!");
        assertEquals(View.GONE, warning.findViewById(R.id.btn_submit).getVisibility());
    }
}
