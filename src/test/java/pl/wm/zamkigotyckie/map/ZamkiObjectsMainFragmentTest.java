/*
 * Checks the objects screens reached from home rows and from an ACTION_SHOW_OBJECT intent. Setup
 * stores two areas, four categories, six objects and three menu rows, and sets a location fix at
 * Malbork before building the activity, so lists and pages run nearest first. Tests tap a row by
 * index, reach the GoogleMap through the nested map fragment, and compare each marker's title with
 * the name of its icon drawable. Map and pager share one selection: a marker click or a page
 * change enlarges that object's marker. The list reached through the menu toggle opens the object
 * pager.
 */
package pl.wm.zamkigotyckie.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.DaoSession;
import pl.wm.database.area;
import pl.wm.database.menus;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;

/**
 * Issue 5: the map and objects rows and the object intent, their markers, the pager under the map
 * and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ZamkiObjectsMainFragmentTest {

    /**
     * Built in setup after the location fix, and used by the helpers that tap rows and read
     * resources.
     */
    private ZamkiActivity activity;

    @Before
    public void insertObjects() {
        DaoSession session = MObjects.getDaoSession();
        // The area decides a castle marker's country: Malbork in area 1 gets the _pl castle
        // marker, Bałga in area 2 the _ru one.
        session.getAreaDao().insert(new area(1L, "Pomorze", 1L));
        session.getAreaDao().insert(new area(2L, "Obwód kaliningradzki", 2L));
        session.getObjects_categoryDao().insert(new objects_category(2L, "Kościoły", "church.png", null));
        session.getObjects_categoryDao().insert(new objects_category(3L, "Muzea", "museum.png", null));
        // A category without its own marker takes its parent's.
        session.getObjects_categoryDao().insert(new objects_category(4L, "Kaplice", "chapel.png", 2L));
        // Category 5 sits under Muzea, so Skansen gets the museum marker, just as Kaplica under
        // category 4 gets the church one.
        session.getObjects_categoryDao().insert(new objects_category(5L, "Kaplice muzealne", "chapel.png", 3L));
        // Priority 1 marks the two castles, which are the only objects the map_priority row shows.
        insert(session, 10L, "Malbork", 54.04, 19.03, 1, 1L, null);
        insert(session, 20L, "Bałga", 54.54, 20.06, 1, 2L, null);
        insert(session, 30L, "Katedra", 54.20, 19.20, 0, 1L, 2L);
        insert(session, 31L, "Kaplica", 54.30, 19.30, 0, 1L, 4L);
        insert(session, 40L, "Muzeum", 54.10, 19.10, 0, 1L, 3L);
        insert(session, 41L, "Skansen", 55.50, 22.50, 0, 1L, 5L);
        session.getMenusDao().insert(new menus(1L, "Mapa", null, "*", "map", null, 1));
        // Row 2's value names categories 2 and 4, so it shows Katedra and Kaplica but no museum.
        session.getMenusDao().insert(new menus(2L, "Kościoły", null, "*", "objects", "2,4", 2));
        session.getMenusDao().insert(new menus(3L, "Zamki", null, "*", "map_priority", null, 3));
        // Nearest first from Malbork: Malbork, Muzeum, Katedra, Kaplica, Bałga, Skansen.
        Location fix = new Location("gps");
        fix.setLatitude(54.04);
        fix.setLongitude(19.03);
        LocationManager.get().onLocationChanged(fix);

        activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        idle();
    }

    private static void insert(DaoSession session, long id, String name, double latitude, double longitude,
                               int priority, long areaId, Long categoryId) {
        // Each object's description is "Opis: " followed by its name.
        session.getObjectsDao().insert(new objects(id, name, "Opis: " + name, null, null, latitude, longitude,
                priority, areaId, categoryId, null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the background image of the index-th home row, in layout order, and returns the
     * fragment then in the container.
     */
    private Fragment tapRow(int index) {
        LinearLayout rows = activity.findViewById(R.id.layout_root);
        rows.getChildAt(index).findViewById(R.id.imageview_background).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Expects getMapAsync to call back before it returns; if it does not, maps is empty and get(0)
     * throws.
     */
    private static GoogleMap map(Fragment objectsFragment) {
        Fragment mapFragment = objectsFragment.getChildFragmentManager().findFragmentById(R.id.objects_map);
        final List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.map_container))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        maps.add(googleMap);
                    }
                });
        return maps.get(0);
    }

    /** Marker title to the name of its icon's drawable. */
    private Map<String, String> icons(GoogleMap map) {
        // A TreeMap sorts by title, so the equality checks ignore marker order, and a keySet reads
        // in alphabetical order.
        Map<String, String> icons = new TreeMap<>();
        for (Marker marker : map.getMarkers()) {
            // The icon's resource id is turned into its entry name, such as marker_museum, so the
            // checks compare readable names.
            icons.put(marker.getTitle(), activity.getResources().getResourceEntryName(marker.getIcon().getResourceId()));
        }
        return icons;
    }

    /** The names of the list's objects, in the adapter's order; the first row shows the first. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        CoreAdapter<?, ?> adapter = (CoreAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(((objects) adapter.getItem(i)).getName());
        }
        assertEquals(names.get(0), ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        return names;
    }

    @Test
    public void mapRowShowsMarkersThatSelectPagesAndTogglesToTheList() {
        Fragment shown = tapRow(0);
        assertTrue(shown instanceof ZamkiObjectsMainFragment);
        GoogleMap map = map(shown);
        ViewPager pager = shown.getChildFragmentManager().findFragmentById(R.id.objects_map_pager).getView()
                .findViewById(R.id.viewPager);

        // The first page's object is selected; castles get their country's marker, others their category's.
        Map<String, String> expected = new TreeMap<>(Map.of("Malbork", "marker_big_castle_pl", "Bałga", "marker_castle_ru",
                "Katedra", "marker_church", "Kaplica", "marker_church", "Muzeum", "marker_museum", "Skansen", "marker_museum"));
        // At first Malbork, the first page, has the big castle marker and every other marker is
        // normal size.
        assertEquals(expected, icons(map));

        // Marker 1 is Muzeum. Clicking it moves the big marker from Malbork to Muzeum and pages to
        // index 1, which the pager adapter confirms holds Muzeum.
        Marker museum = map.getMarkers().get(1);
        map.performMarkerClick(museum);
        idle();
        expected.put("Malbork", "marker_castle_pl");
        expected.put("Muzeum", "marker_big_museum");
        assertEquals(expected, icons(map));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Muzeum", ((ObjectsPagerAdapter) pager.getAdapter()).getItemAt(1).getName());

        // Paging under the map selects the page's marker.
        pager.setCurrentItem(4);
        idle();
        expected.put("Muzeum", "marker_museum");
        expected.put("Bałga", "marker_big_castle_ru");
        assertEquals(expected, icons(map));

        // Menu item 564 toggles between map and list; it is clicked again further on to get back
        // from the list to the map.
        shadowOf(activity).clickMenuItem(564);
        idle();
        RecyclerView list = shown.getView().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, shown.getView().findViewById(R.id.layout_map).getVisibility());
        // The list uses the same nearest-first order as the pages under the map.
        assertEquals(List.of("Malbork", "Muzeum", "Katedra", "Kaplica", "Bałga", "Skansen"), names(list));

        // Child 2 is Katedra, so the pager fragment opens at index 2 with Katedra as the action
        // bar title.
        list.getChildAt(2).performClick();
        idle();
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ZamkiObjectsPagerFragment);
        assertEquals("Katedra", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((ViewPager) shown.getView().findViewById(R.id.viewPager)).getCurrentItem());

        // Back shows the list again, and its toggle the map with the same markers.
        activity.onBackPressed();
        idle();
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.recyclerView).getVisibility());
        shadowOf(activity).clickMenuItem(564);
        idle();
        // After toggling back, Bałga is still the selected marker, so the last selection is kept
        // through the pager and back.
        assertEquals(expected, icons(map(shown)));
    }

    @Test
    public void categoryAndPriorityRowsShowOnlyTheirObjects() {
        Fragment shown = tapRow(1);
        // Only objects of categories 2 and 4, nearest first: Katedra, then Kaplica.
        assertEquals(List.of("Katedra", "Kaplica"), names((RecyclerView) shown.getView().findViewById(R.id.recyclerView)));

        // Back returns to the home rows so the third row can be tapped.
        activity.onBackPressed();
        idle();
        shown = tapRow(2);
        // The priority row puts only the two priority-1 castles on the map; the key set reads
        // alphabetically because icons returns a TreeMap.
        assertEquals(List.of("Bałga", "Malbork"), new ArrayList<>(icons(map(shown)).keySet()));
    }

    @Test
    public void objectIntentShowsThatObjectOnTheMapAndAnUnknownOneCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZamkiActivity.class)
                .setAction(BasicActivity.ACTION_SHOW_OBJECT).putExtra(BasicActivity.OBJECT_ID, 40L);
        // Opened for object 40, the map shows only Muzeum, with its big marker.
        ZamkiActivity opened = Robolectric.buildActivity(ZamkiActivity.class, intent).setup().get();
        idle();
        Fragment shown = opened.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(Map.of("Muzeum", "marker_big_museum"), icons(map(shown)));

        // The same intent is reused with an id that has no stored object, and the activity then
        // finishes during setup.
        intent.putExtra(BasicActivity.OBJECT_ID, 99L);
        assertTrue(Robolectric.buildActivity(ZamkiActivity.class, intent).setup().get().isFinishing());
    }
}
