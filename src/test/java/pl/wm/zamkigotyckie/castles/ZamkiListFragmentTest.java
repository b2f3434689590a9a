/*
 * Before each test it seeds two areas and five castles, three in area 1 and two in area 2. It also
 * adds one castles menu row, a favourite on Malbork and a location fix beside Gniew, then starts
 * ZamkiActivity and taps that row. The first test checks the castle list against this data:
 * distance order, area names, distance text, the marker shown only for the favourite, and row
 * reuse without a stale picture. It then switches to the area 2 castles through menu item 562. The
 * second test opens the pager from a row, pages through it and reads a castle aloud. It also opens
 * the single-castle map through menu item 563.
 */
package pl.wm.zamkigotyckie.castles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.coreguide.utils.LocationManager;
import pl.wm.database.DaoSession;
import pl.wm.database.area;
import pl.wm.database.menus;
import pl.wm.database.objects;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.map.ZamkiObjectsPagerFragment;
import pl.wm.zamkigotyckie.map.ZamkiSingleObjectMapFragment;

/**
 * Issue 4: the castles row, the castle list, the castle pages and reading a castle aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ZamkiListFragmentTest {

    /**
     * Kept so the second test can give the activity window focus.
     */
    private ActivityController<ZamkiActivity> controller;
    private ZamkiActivity activity;

    @Before
    public void openCastlesRow() {
        DaoSession session = MObjects.getDaoSession();
        session.getAreaDao().insert(new area(1L, "Pomorze", 1L));
        session.getAreaDao().insert(new area(2L, "Obwód kaliningradzki", 2L));
        session.getObjectsDao().insert(castle(10L, "Malbork", 54.0396, 19.0281, 1L));
        session.getObjectsDao().insert(castle(11L, "Gniew", 53.8356, 18.8250, 1L));
        session.getObjectsDao().insert(castle(12L, "Kwidzyn", 53.7333, 18.9308, 1L));
        session.getObjectsDao().insert(castle(20L, "Ragneta", 55.0833, 21.8667, 2L));
        session.getObjectsDao().insert(castle(21L, "Bałga", 54.5444, 20.0642, 2L));
        session.getMenusDao().insert(new menus(1L, "Zamki", null, "*", "castles", null, 1));
        // The tests expect this favourite on Malbork to show as its visited marker.
        UserDatabaseObjects.setFavourite(true, "objects", 10L);
        // The user stands by Gniew: Gniew, Kwidzyn, Malbork is the order by distance.
        Location fix = new Location("gps");
        fix.setLatitude(53.835);
        fix.setLongitude(18.83);
        fix.setAccuracy(10);
        // The fix goes straight to the app's LocationManager. Gniew, Kwidzyn and Malbork lie
        // roughly 0.3, 13 and 26 km from it.
        LocationManager.get().onLocationChanged(fix);

        controller = Robolectric.buildActivity(ZamkiActivity.class).setup();
        activity = controller.get();
        idle();
        LinearLayout rows = activity.findViewById(R.id.layout_root);
        // The only seeded menu row is the castles one, so it is the first child.
        rows.getChildAt(0).findViewById(R.id.imageview_background).performClick();
        idle();
    }

    private static objects castle(long id, String name, double latitude, double longitude, long areaId) {
        // The description "Zamek <name>." is what reading aloud speaks after the name.
        return new objects(id, name, "Zamek " + name + ".", null, null, latitude, longitude, 1, areaId, null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        // The list and each pager page set this action bar title.
        return activity.getSupportActionBar().getTitle().toString();
    }

    private List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads only the row views the list has created; the three or two castles here all have
        // one.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.castleName)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsPolishCastlesNearestFirstAndTogglesToRussian() {
        ListView list = activity.findViewById(R.id.list);
        assertEquals(List.of("Gniew", "Kwidzyn", "Malbork"), rowNames(list));
        assertEquals(activity.getString(R.string.toolbar_castles_polish), title());
        // Gniew, first by distance, is in area 1, named Pomorze.
        assertEquals("Pomorze", ((TextView) list.getChildAt(0).findViewById(R.id.castlePlace)).getText().toString());
        // With a fix known, even the farthest row, Malbork, shows a distance.
        assertTrue(((TextView) list.getChildAt(2).findViewById(R.id.castleDistance)).getText().length() > 0);
        // Only Malbork has been visited.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.visitedMarker).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.visitedMarker).getVisibility());
        // A row that showed a castle's picture, reused for a castle without one, shows none.
        ImageView image = list.getChildAt(0).findViewById(R.id.castleImage);
        ColorDrawable picture = new ColorDrawable(Color.RED);
        image.setImageDrawable(picture);
        // Rebinds row 0's view for position 1, Kwidzyn, which has no picture.
        list.getAdapter().getView(1, list.getChildAt(0), list);
        assertNotSame(picture, image.getDrawable());

        // After item 562 only the area 2 castles remain, Bałga, the nearer to the fix, first.
        shadowOf(activity).clickMenuItem(562);
        idle();
        assertEquals(List.of("Bałga", "Ragneta"), rowNames(list));
        assertEquals(activity.getString(R.string.toolbar_castles_russian), title());
    }

    @Test
    public void rowOpensPagerThatPagesReadsAloudAndShowsTheMap() {
        ListView list = activity.findViewById(R.id.list);
        // Position 1 is Kwidzyn, and the pager must open on the same index, so its pages follow
        // the list order.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ZamkiObjectsPagerFragment);
        ViewPager pager = shown.getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Kwidzyn", title());

        // Turning to page 2 must retitle the screen with that page's castle.
        pager.setCurrentItem(2);
        idle();
        assertEquals("Malbork", title());
        Fragment page = ((ObjectsPagerAdapter) pager.getAdapter()).getItem(2);
        assertEquals("Malbork", ((TextView) page.getView().findViewById(R.id.name)).getText().toString());
        // The clickable read-aloud control is the parent of the restaurantSpeech view.
        View read = (View) page.getView().findViewById(R.id.restaurantSpeech).getParent();

        // Without a Polish voice the dialog leads to the speech settings.
        controller.windowFocusChanged(true);
        read.performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_tts_content), dialog.getContentView().getText().toString());
        dialog.dismiss();

        // Once Polish is available, the same click speaks the name and description joined by a
        // newline instead of showing the dialog.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pl"));
        read.performClick();
        assertEquals("Malbork\nZamek Malbork.",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The toolbar's map item shows the shown castle on the map, close enough.
        shadowOf(activity).clickMenuItem(563);
        idle();
        shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof ZamkiSingleObjectMapFragment);
        // The test reads maps.get(0) right after this call, so the map callback must have run by
        // then.
        final List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) shown.getChildFragmentManager().findFragmentById(R.id.map_container))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        maps.add(googleMap);
                    }
                });
        Marker marker = maps.get(0).getMarkers().get(0);
        assertEquals("Malbork", marker.getTitle());
        // The marker uses the big Polish castle icon, and the camera zoom is at least 11.
        assertEquals(R.drawable.marker_big_castle_pl, marker.getIcon().getResourceId());
        assertTrue(maps.get(0).getCameraPosition().zoom >= 11f);
    }
}
