/*
 * Each test writes SERVED to a temporary file and starts a GuideApiServer that serves it,
 * publishing its port through the guide.api.port system property. The database holds five lists,
 * one per type, each reached from a menu row tagged with the list id. openMenu builds the activity
 * and taps a row. awaitRows then polls the main looper until the adapter count matches, because
 * downloaded elements arrive asynchronously. Assertions read the fragment in the container to tell
 * which screen a tap opened.
 */
package pl.wm.zamkigotyckie.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import guideapi.GuideApiServer;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.database.DaoSession;
import pl.wm.database.lists;
import pl.wm.database.lists_categories;
import pl.wm.database.lists_elements;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;

/**
 * List rows of the home screen: list elements refreshed from the API stand-in, categories of a URL
 * list, and what a tapped element opens for each list type.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** The elements that the stand-in serves; the database starts with only element 31. */
    private static final String SERVED = "{\"lists_elements\": ["
            + "{\"id\": 11, \"list_id\": 1, \"name\": \"Gmina Malbork\", \"position\": 1},"
            + "{\"id\": 12, \"list_id\": 1, \"name\": \"Gmina Sztum\", \"position\": 2, \"community_id\": 7, \"news_list_id\": 2},"
            + "{\"id\": 21, \"list_id\": 2, \"name\": \"Dni Sztumu\", \"position\": 1, \"community_id\": 7},"
            + "{\"id\": 22, \"list_id\": 2, \"name\": \"Jarmark w Malborku\", \"position\": 2, \"community_id\": 8},"
            + "{\"id\": 31, \"list_id\": 3, \"category_id\": 4, \"name\": \"Muzeum Zamkowe\", \"url\": \"https://example.org/zamek\", \"position\": 1},"
            + "{\"id\": 32, \"list_id\": 3, \"category_id\": 4, \"name\": \"Muzeum Miejskie\", \"url\": \"https://example.org/miasto\", \"position\": 2},"
            + "{\"id\": 41, \"list_id\": 4, \"name\": \"Informacja turystyczna\", \"position\": 1},"
            + "{\"id\": 51, \"list_id\": 5, \"name\": \"Zamek nocą\", \"image\": \"noc.png\", \"position\": 1}]}";

    /**
     * Gives each test a fresh directory for the served file, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GuideApiServer server;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFile("guide.json");
        Files.write(data.toPath(), SERVED.getBytes(StandardCharsets.UTF_8));
        // The port is read back from port() rather than fixed, so the property always names the
        // port this server listens on.
        server = GuideApiServer.start(0, data);
        System.setProperty("guide.api.port", String.valueOf(server.port()));

        DaoSession session = MObjects.getDaoSession();
        // Lists 1 to 5 cover the DEFAULT, NEWS, URL, CONTACT and GALLERY types that the three
        // tests exercise.
        session.getListsDao().insert(new lists(1L, "Gminy", "DEFAULT", 0, null));
        session.getListsDao().insert(new lists(2L, "Aktualności", "NEWS", 1, null));
        session.getListsDao().insert(new lists(3L, "Przydatne strony", "URL", 0, null));
        session.getListsDao().insert(new lists(4L, "Kontakty", "CONTACT", 1, null));
        session.getListsDao().insert(new lists(5L, "Galeria", "GALLERY", 0, null));
        // Category 4 starts with one stored element, 31, which gives its "(1)" count before any
        // download. Category 5 has none, giving "(0)".
        session.getLists_categoriesDao().insert(new lists_categories(4L, 3L, "Muzea", null, 1));
        session.getLists_categoriesDao().insert(new lists_categories(5L, 3L, "Szlaki", null, 2));
        session.getLists_elementsDao().insert(new lists_elements(31L, 3L, 4L, "Muzeum Zamkowe", null, null,
                "https://example.org/zamek", 1, null, null));
        // Menu row id equals list id and its value is that id as text, so openMenu(n) opens list
        // n.
        for (long id = 1; id <= 5; id++) {
            session.getMenusDao().insert(new menus(id, "Lista " + id, null, "*", "list", String.valueOf(id), (int) id));
        }
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps a later test from reading a port
        // that no longer answers.
        server.stop();
        System.clearProperty("guide.api.port");
    }

    /**
     * Runs every task queued on the main looper, so clicks and fragment transactions take effect
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(ZamkiActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Idles once after setup so the menu rows exist, and again after the click so the opened
     * fragment is committed. The row is found by its tag, which must be a Long equal to menuId.
     */
    private static ZamkiActivity openMenu(long menuId) {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.layout_root).findViewWithTag(menuId).performClick();
        idle();
        return activity;
    }

    /**
     * Waits until the shown screen's list holds count rows, then lays the rows out.
     */
    private static RecyclerView awaitRows(ZamkiActivity activity, int count) throws InterruptedException {
        RecyclerView recyclerView = shown(activity).getView().findViewById(R.id.recyclerView);
        // Polls for up to 20 seconds, every 10 ms. If the count never matches, the assert below
        // fails showing the actual count.
        long deadline = System.currentTimeMillis() + 20000;
        while (recyclerView.getAdapter().getItemCount() != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, recyclerView.getAdapter().getItemCount());
        // Measuring and laying out at 480 by 800 creates the view holders that row() needs; before
        // layout, findViewHolderForAdapterPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        return recyclerView;
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Works only for positions laid out by awaitRows; a position without a view holder gives
        // null and a NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void plainListShowsServedElementsAndOpensThePagerAtTheTappedOne() throws Exception {
        ZamkiActivity activity = openMenu(1L);
        assertTrue(shown(activity) instanceof ZamkiListsFragment);

        // List 1 has two served elements, 11 and 12, ordered by position, so row 1 is element 12.
        RecyclerView recyclerView = awaitRows(activity, 2);
        assertEquals("Gmina Sztum", text(row(recyclerView, 1), R.id.name));
        row(recyclerView, 1).performClick();
        idle();

        assertTrue(shown(activity) instanceof ZamkiListsElementsPagerFragment);
        ViewPager pager = shown(activity).getView().findViewById(R.id.viewPager);
        // The pager holds both elements of the list and starts at the tapped one, index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The element has a community with a news list: the news list shows that community's news.
        View page = pager.getChildAt(0);
        // The pager's child order need not follow page order, so the page is picked by its name
        // text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.name).equals("Gmina Sztum")) {
                page = pager.getChildAt(i);
            }
        }
        // Element 12 carries community 7 and news_list_id 2, so the news button shows while the
        // events button stays hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_news).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.button_events).getVisibility());
        page.findViewById(R.id.button_news).performClick();
        idle();
        assertTrue(shown(activity) instanceof ZamkiListsFragment);
        // Of list 2, only element 21 has community 7; element 22, with community 8, is filtered
        // out, leaving one row.
        recyclerView = awaitRows(activity, 1);
        assertEquals("Dni Sztumu", text(row(recyclerView, 0), R.id.name));
    }

    @Test
    public void urlListShowsCategoriesAndACategoryItsDownloadedElementsWhichOpenTheirAddress() throws Exception {
        ZamkiActivity activity = openMenu(3L);
        assertTrue(shown(activity) instanceof ListCategoriesFragment);

        // Two rows, one per category of list 3, in position order.
        RecyclerView categories = awaitRows(activity, 2);
        assertEquals("Muzea", text(row(categories, 0), R.id.name));
        assertEquals("(1)", text(row(categories, 0), R.id.count));
        assertEquals("(0)", text(row(categories, 1), R.id.count));

        row(categories, 0).performClick();
        idle();
        assertTrue(shown(activity) instanceof ListCategoryElementsFragment);
        // After the download the category holds elements 31 and 32. Row 1 is element 32, and its
        // tap starts an ACTION_VIEW intent with that element's url.
        RecyclerView elements = awaitRows(activity, 2);
        row(elements, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/miasto", intent.getDataString());
    }

    @Test
    public void contactElementOpensNothingAndGalleryElementOpensItsImageWithTitle() throws Exception {
        ZamkiActivity activity = openMenu(4L);
        RecyclerView contacts = awaitRows(activity, 1);
        // Clearing earlier started activities makes the null check below mean that this tap
        // started none.
        shadowOf(activity).clearNextStartedActivities();
        row(contacts, 0).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The screen does not change either: the list fragment stays in the container.
        assertTrue(shown(activity) instanceof ZamkiListsFragment);

        // A second activity opens the gallery list. Its element's tap starts GalleryActivity, and
        // that same intent then builds the gallery to check that the element's name reaches its
        // name view.
        activity = openMenu(5L);
        row(awaitRows(activity, 1), 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertEquals("Zamek nocą", text(gallery.getWindow().getDecorView(), R.id.name));
    }
}
