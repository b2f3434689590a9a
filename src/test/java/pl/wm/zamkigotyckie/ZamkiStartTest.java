/*
 * Exercises the app's start with a GuideApiServer on a free port per test, its port published in
 * guide.api.port. awaitStartedActivity bridges each activity hand-off by draining the main looper
 * until the application reports a started intent. The expected menu names are read from the same
 * JSON the server serves, sorted by position. The screen is therefore checked against the data
 * rather than against fixed strings.
 */
package pl.wm.zamkigotyckie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import guideapi.GuideApiServer;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;

/**
 * The app's start with the API stand-in: splash, download, main screen with the served menu rows,
 * and a home row and a drawer item opening their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ZamkiStartTest {

    /**
     * One file is both served and read back for expectations, so changing it changes both sides
     * alike.
     */
    private static final File GUIDE = new File("stubs/data/guide.json");

    private GuideApiServer server;

    @Before
    public void startServer() throws Exception {
        server = GuideApiServer.start(0, GUIDE);
        System.setProperty("guide.api.port", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("guide.api.port");
    }

    /**
     * Runs the main looper until the activity under test has started another one.
     */
    public static Intent awaitStartedActivity() throws InterruptedException {
        // Up to 500 tries 20 ms apart, about ten seconds plus looper time. The intent is taken
        // from the application's shadow, so a start from any activity counts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void startShowsServedMenuRowsAndOpensTheirScreens() throws Exception {
        Robolectric.buildActivity(ZamkiSplashActivity.class).setup();
        Intent next = awaitStartedActivity();
        // The splash must hand over to ZamkiActivity once the download finished.
        assertEquals(ZamkiActivity.class.getName(), next.getComponent().getClassName());

        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> served = servedMenuNames();
        LinearLayout rows = activity.findViewById(R.id.layout_root);
        // One row per served menu, in position order, with names checked row by row below.
        assertEquals(served.size(), rows.getChildCount());
        for (int i = 0; i < served.size(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.textview_name);
            assertEquals(served.get(i), name.getText().toString());
        }

        // The first row is the castles row.
        rows.getChildAt(0).findViewById(R.id.imageview_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ZamkiListFragment", shownFragment(activity).getTag());

        // Back must return from the castle list to the home fragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof ZamkiHomeFragment);

        // The third drawer item is the trails row.
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // The drawer must offer as many items as there are home rows.
        assertEquals(served.size(), drawer.getAdapter().getCount());
        drawer.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TrailsListFragment", shownFragment(activity).getTag());
    }

    static Fragment shownFragment(ZamkiActivity activity) {
        // The screen shown is whatever fragment sits in R.id.container; the test fails if there is
        // none.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        return fragment;
    }

    private static List<String> servedMenuNames() throws Exception {
        JSONArray menus = new JSONObject(new String(Files.readAllBytes(GUIDE.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("menus");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < menus.length(); i++) {
            rows.add(menus.getJSONObject(i));
        }
        // optInt treats a missing position as 0, and the sort is stable, so equal positions keep
        // file order; positions 2, 1 give the second entry's name first.
        Collections.sort(rows, (a, b) -> Integer.compare(a.optInt("position"), b.optInt("position")));
        List<String> names = new ArrayList<>();
        for (JSONObject row : rows) {
            // optString gives an empty string for a menu without a name.
            names.add(row.optString("name"));
        }
        return names;
    }
}
