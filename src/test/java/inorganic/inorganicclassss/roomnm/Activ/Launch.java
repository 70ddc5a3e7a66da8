/*
 * Walks the app screen by screen from SplashActivity. Each round runs the looper for one second,
 * then builds whatever activity the current one queued, using the same intent. The walk stops when
 * nothing more starts or after ten rounds. The last screen's class and visible texts are printed
 * for a person to read, and nothing is asserted.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

/**
 * The start command (README): starts the server stand-in on this machine, launches the app from
 * its launcher activity as a phone would (network up, READ_PHONE_STATE granted), follows the
 * screens it opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        Phone.grantPhoneState();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten rounds bound the walk, so two screens that keep starting each other cannot loop
        // forever.
        for (int i = 0; i < 10; i++) {
            Phone.idleFor(1000);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("== screen reached: " + screen.getClass().getSimpleName());
        System.out.println(Phone.texts(screen.getWindow().getDecorView()));
        server.stop();
    }
}
