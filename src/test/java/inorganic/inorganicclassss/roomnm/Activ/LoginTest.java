/*
 * Tests the Login screen against a StubServer started fresh for each test and stopped after it,
 * with phone state granted before Login is built. The type helper fills the mobile and password
 * fields and clicks login. Each test then sees a form error, a server toast or the next screen.
 * server.requests records request paths in order, so tests can count login attempts or prove that
 * none was sent.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import inorganic.inorganicclass.inorganicclassroom.R;
import inorganic.inorganicclassss.roomnm.Extra.HeaderStore;
import stubserver.StubServer;

/** Logging in on the Login screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    StubServer server;
    Login login;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        Phone.grantPhoneState();
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    void type(String mobile, String password) {
        ((EditText) login.findViewById(R.id.etEmail)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void knownUserReachesDrawerAfterResendOnStaleToken() throws Exception {
        // With a token the server does not hold, the first two requests must both be /login, the
        // second coming before the drawer opens.
        HeaderStore.setToken("stale");
        type("9876543210", "secret1");
        Phone.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Arrays.asList("/login", "/login"), server.requests.subList(0, 2));
        NavigationDrawear drawer = Phone.next(login, NavigationDrawear.class);
        assertEquals("Name = Asha", ((TextView) drawer.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Mobile No = 9876543210", ((TextView) drawer.findViewById(R.id.txtno)).getText().toString());
        // The two spaces after the equals sign are part of the expected label text.
        assertEquals("Referral Code =  ASHA01", ((TextView) drawer.findViewById(R.id.txtreferal)).getText().toString());
        assertTrue(drawer.session.isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        type("9876543210", "wrong");
        // The server's refusal reaches the user only as this toast, and no screen may start.
        Phone.waitUntil(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void formRefusesShortMobileAndEmptyPassword() {
        // Nine digits fail the mobile check, and an empty password fails with a valid ten-digit
        // number. Both are refused in the form, so the server must have received no request at
        // all.
        type("987654321", "secret1");
        assertEquals("Enter Valid Mobile No..!", ((EditText) login.findViewById(R.id.etEmail)).getError().toString());
        type("9876543210", "");
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.etPassword)).getError().toString());
        assertTrue(server.requests.isEmpty());
    }
}
