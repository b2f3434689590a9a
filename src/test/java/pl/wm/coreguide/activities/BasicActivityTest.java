/*
 * Drives ZamkiActivity under Robolectric, with four menu rows and one list inserted before each
 * test. Tapping rows checks which fragment each menu action opens and the arguments taken from
 * params, and back presses check the return home and the finish at home. The last test serves a
 * stub API to check that a background database download rebuilds the home rows and the drawer.
 * Work posted to the main thread runs only when idle drains the main looper, so each UI step is
 * followed by idle.
 */
package pl.wm.coreguide.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import guideapi.GuideApiServer;
import pl.wm.database.DaoSession;
import pl.wm.database.lists;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;

/**
 * The main screen's menu dispatch, back navigation and background database refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicActivityTest {

    @Before
    public void insertMenuRows() {
        DaoSession session = MObjects.getDaoSession();
        // The params "4, 7" contain a space and are expected back as the long array {4, 7}; row 2
        // has null params and so no type ids.
        session.getMenusDao().insert(new menus(1L, "Wydarzenia", null, "*", "events", "4, 7", 1));
        session.getMenusDao().insert(new menus(2L, "Wszystkie wydarzenia", null, "*", "events", null, 2));
        session.getMenusDao().insert(new menus(3L, "Gminy", null, "*", "list", "9", 3));
        // An action that maps to no screen, used to check that tapping it opens nothing.
        session.getMenusDao().insert(new menus(4L, "Nieznane", null, "*", "unknown", null, 4));
        // List id 9 is the id that menu row 3 names in its params.
        session.getListsDao().insert(new lists(9L, "Gminy", "DEFAULT", 0, null));
    }

    private static void idle() {
        // Runs every main-looper task that is due, including callbacks posted from the worker
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(ZamkiActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void tapRow(ZamkiActivity activity, int index) {
        LinearLayout rows = activity.findViewById(R.id.layout_root);
        // Rows are children of layout_root in menu order, so index 0 is the menu with id 1.
        rows.getChildAt(index).findViewById(R.id.imageview_background).performClick();
        idle();
    }

    @Test
    public void menuRowsOpenTheHookOfTheirActionWithTheirParams() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        idle();

        tapRow(activity, 0);
        assertEquals("EventsListFragment", shown(activity).getTag());
        assertArrayEquals(new long[]{4, 7}, shown(activity).getArguments().getLongArray("EventsListFragment.TYPE_IDS"));

        activity.onBackPressed();
        idle();
        tapRow(activity, 1);
        assertEquals("EventsListFragment", shown(activity).getTag());
        assertNull(shown(activity).getArguments().getLongArray("EventsListFragment.TYPE_IDS"));

        // A list row opens its list by the id in params.
        activity.onBackPressed();
        idle();
        tapRow(activity, 2);
        assertEquals("ListFragment", shown(activity).getTag());

        // An unknown action opens nothing.
        activity.onBackPressed();
        idle();
        tapRow(activity, 3);
        assertTrue(shown(activity) instanceof ZamkiHomeFragment);
    }

    @Test
    public void backFromAMenuScreenReturnsHomeAndBackAtHomeCloses() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        idle();
        tapRow(activity, 0);
        assertEquals("EventsListFragment", shown(activity).getTag());

        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof ZamkiHomeFragment);
        // Going home rebuilds all four rows and restores the start title.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.layout_root)).getChildCount());
        assertEquals(activity.getString(R.string.toolbar_start_title), activity.getSupportActionBar().getTitle().toString());

        activity.onBackPressed();
        idle();
        // A back press on the home screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void databaseDownloadedWhileShownRebuildsHomeAndDrawer() throws Exception {
        // Port 0 lets the server pick a free port, and the property points baseUrl at it.
        GuideApiServer server = GuideApiServer.start(0, new File("stubs/data/guide.json"));
        System.setProperty("guide.api.port", String.valueOf(server.port()));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZamkiActivity.class)
                    .putExtra(SplashActivity.UPDATE_DATABASE, true);
            // The open transaction holds the download back until the home screen is shown.
            MObjects.getDatabase().beginTransaction();
            ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class, intent).setup().get();
            LinearLayout rows = activity.findViewById(R.id.layout_root);
            ListView drawer = activity.findViewById(R.id.drawer_list);
            assertEquals(4, rows.getChildCount());
            // Ending the transaction lets the waiting download go on; nothing was written in it.
            MObjects.getDatabase().endTransaction();

            // Polls for up to 500 × 20 ms, about 10 s, idling the main looper each round so the
            // posted result can rebuild the rows; it stops as soon as the count changes.
            for (int i = 0; i < 500 && rows.getChildCount() == 4; i++) {
                idle();
                Thread.sleep(20);
            }
            // The expected count is read from the downloaded database, so the test does not depend
            // on how many menus the stub serves.
            long served = MObjects.getDaoSession().getMenusDao().count();
            assertTrue(served > 4);
            assertEquals(served, rows.getChildCount());
            assertEquals(served, drawer.getAdapter().getCount());
        } finally {
            // Stopping the server and clearing the property keep later tests on the default port.
            server.stop();
            System.clearProperty("guide.api.port");
        }
    }
}
