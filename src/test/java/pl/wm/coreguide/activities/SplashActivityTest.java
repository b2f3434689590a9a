/*
 * Checks that when the API cannot be reached, the splash screen still forwards an app intent's
 * action and extra to ZamkiActivity, and that the forwarded intent carries UPDATE_DATABASE as
 * false.
 */
package pl.wm.coreguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.ZamkiSplashActivity;
import pl.wm.zamkigotyckie.ZamkiStartTest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Cleared after each test, so baseUrl falls back to the resource port.
     */
    @After
    public void clearPort() {
        System.clearProperty("guide.api.port");
    }

    @Test
    public void withoutTheApiTheAppIntentStillGoesOnToTheMainScreen() throws Exception {
        // Binding to port 0 and closing the socket at once gives a port that nothing is listening
        // on, so connecting to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("guide.api.port", String.valueOf(closed.getLocalPort()));
        }
        Intent appIntent = new Intent(RuntimeEnvironment.getApplication(), ZamkiSplashActivity.class)
                .setAction("ACTION_SHOW_TRAIL_POINT")
                .putExtra("TRAIL_POINT_ID", 5L);
        Robolectric.buildActivity(ZamkiSplashActivity.class, appIntent).setup();

        Intent next = ZamkiStartTest.awaitStartedActivity();
        assertEquals(ZamkiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_SHOW_TRAIL_POINT", next.getAction());
        // The extra survives the failed download unchanged.
        assertEquals(5L, next.getLongExtra("TRAIL_POINT_ID", 0));
        // Nothing was downloaded, so the next start downloads again before opening.
        assertFalse(next.getBooleanExtra(SplashActivity.UPDATE_DATABASE, true));
    }
}
