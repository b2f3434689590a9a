/*
 * Tests the trails screens of ZamkiActivity against rows inserted in @Before. The rows are two
 * trail types, two trails, three points of trail 1 whose order values run Gniew 1, Malbork 2,
 * Świecie 3, and two "trails" menu rows. The tests open the list by tapping a menu row or open the
 * map from a point intent, and then check the list rows. On the map they check the markers, the
 * polyline, the pager page and the camera target. The map is fetched from the SupportMapFragment
 * through getMapAsync.
 */
package pl.wm.zamkigotyckie.trails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.wm.zamkigotyckie.TrailsTestSupport.laidOut;
import static pl.wm.zamkigotyckie.TrailsTestSupport.shownView;
import static pl.wm.zamkigotyckie.TrailsTestSupport.tapMenuRow;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.coreguide.modules.trails.TrailPointIntent;
import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.database.DaoSession;
import pl.wm.database.menus;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.database.trails_type;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.TrailsTestSupport;
import pl.wm.zamkigotyckie.ZamkiActivity;

@RunWith(RobolectricTestRunner.class)
public class ZamkiTrailsTest {

    @Before
    public void rows() {
        TrailsTestSupport.skipAssistantQuestion();
        DaoSession session = MObjects.getDaoSession();
        // Ids 1 and 2 are the type ids that the trails refer to; the names appear in each row's
        // type text.
        session.getTrails_typeDao().insertInTx(new trails_type(1L, "Pieszy"), new trails_type(2L, "Rowerowy"));
        // Trail 1 has a length of "12 km", shown as "Pieszy (12 km)". Trail 2 has an empty length
        // and is shown as "Rowerowy" alone, with no brackets.
        session.getTrailsDao().insertInTx(
                new trails(1L, "Szlak zamków krzyżackich", 1L, "12 km", "#C62828", null, "_p~iF~ps|U_ulLnnqC_mqNvxq`@"),
                new trails(2L, "Wokół jeziora", 2L, "", "#1565C0", null, null));
        // Stored out of their order on the trail.
        session.getTrails_pointsDao().insertInTx(
                new trails_points(11L, 1L, 54.04, 19.03, "Malbork", null, null, null, null, null, 0, 2, null, null, 1, 0),
                new trails_points(12L, 1L, 53.83, 18.82, "Gniew", null, null, null, null, null, 0, 1, null, null, 1, 0),
                new trails_points(13L, 1L, 53.41, 18.45, "Świecie", null, null, null, null, null, 0, 3, null, null, 1, 0));
        // Both rows open trails; the "2" on the second row limits its list to trails of type 2, as
        // typedTrailsRowListsOnlyThatType checks.
        session.getMenusDao().insertInTx(
                new menus(1L, "Szlaki", null, "a", "trails", null, 1),
                new menus(2L, "Szlaki rowerowe", null, "b", "trails", "2", 2));
    }

    @Test
    public void trailsRowListsTrailsAndATapOpensTheTrailMap() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        tapMenuRow(activity, 1L);

        // The list is laid out first so that getChildCount counts real row views.
        RecyclerView list = laidOut((RecyclerView) shownView(activity, "TrailsListFragment").findViewById(R.id.recyclerView));
        assertEquals(2, list.getChildCount());
        assertEquals("Szlak zamków krzyżackich", text(list.getChildAt(0), R.id.name));
        assertEquals("Pieszy (12 km)", text(list.getChildAt(0), R.id.type));
        assertEquals("Rowerowy", text(list.getChildAt(1), R.id.type));

        list.getChildAt(0).findViewById(R.id.parent).performClick();
        // Lets the fragment transaction started by the tap run before the map is looked up.
        TrailsTestSupport.idle();

        TrailMapFragment mapScreen = (TrailMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrailMapFragment");
        GoogleMap map = mapOf(mapScreen);
        assertEquals(3, map.getMarkers().size());
        // The first marker is Gniew, the point with order 1, even though it was stored second.
        assertEquals("Gniew", map.getMarkers().get(0).getTitle());
        // Trail 1's path gives a single polyline.
        assertEquals(1, map.getPolylines().size());
        assertEquals(0, mapScreen.pagerFragment().mViewPager.getCurrentItem());
        assertEquals(3, mapScreen.pagerFragment().mViewPager.getAdapter().getCount());
        // The map opens on page 0 with the camera on Gniew.
        assertCameraOn(map, 53.83, 18.82);

        mapScreen.pagerFragment().mViewPager.setCurrentItem(1);
        TrailsTestSupport.idle();
        // Moving to page 1 centres the camera on Malbork, the point with order 2.
        assertCameraOn(map, 54.04, 19.03);

        // Tapping the third marker, Świecie, selects page 2 and centres the camera on that point.
        map.performMarkerClick(map.getMarkers().get(2));
        assertEquals(2, mapScreen.pagerFragment().mViewPager.getCurrentItem());
        assertCameraOn(map, 53.41, 18.45);
    }

    @Test
    public void typedTrailsRowListsOnlyThatType() {
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        tapMenuRow(activity, 2L);

        RecyclerView list = laidOut((RecyclerView) shownView(activity, "TrailsListFragment").findViewById(R.id.recyclerView));
        assertEquals(1, list.getChildCount());
        assertEquals("Wokół jeziora", text(list.getChildAt(0), R.id.name));
    }

    @Test
    public void trailPointIntentOpensTheMapAtThatPoint() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZamkiActivity.class);
        // Point 13 is Świecie, third in trail order, so the map should open on page 2.
        TrailPointIntent.imbueIntent(intent, 13L);
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class, intent).setup().get();
        TrailsTestSupport.idle();

        // The fragment under the tag is the app's ZamkiTrailsMapFragment.
        TrailMapFragment mapScreen = (ZamkiTrailsMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrailMapFragment");
        assertTrue(mapScreen.isVisible());
        assertEquals(2, mapScreen.pagerFragment().mViewPager.getCurrentItem());
        assertCameraOn(mapOf(mapScreen), 53.41, 18.45);

        // A point that is no longer in the guide opens nothing.
        TrailPointIntent.imbueIntent(intent, 99L);
        // Building a fresh activity with the reused intent, which now names an absent point, adds
        // no map fragment.
        activity = Robolectric.buildActivity(ZamkiActivity.class, intent).setup().get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TrailMapFragment"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static GoogleMap mapOf(TrailMapFragment mapScreen) {
        // The one-element array lets the anonymous callback store the map, because it can only
        // capture final locals. The method returns whatever was stored by the time getMapAsync
        // returns, so the result is null if the callback has not run yet.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        return map[0];
    }

    private static void assertCameraOn(GoogleMap map, double latitude, double longitude) {
        LatLng target = map.getCameraPosition().target;
        // A tolerance of 1e-6 degrees is enough to compare against the stored coordinates.
        assertEquals(latitude, target.latitude, 1e-6);
        assertEquals(longitude, target.longitude, 1e-6);
    }
}
