package pl.wm.zamkigotyckie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;

/** What the trails, alerts and events tests do as a user or as the device: tap, scroll, move. */
public final class TrailsTestSupport {

    private TrailsTestSupport() {
    }

    /** The first-run assistant question is answered already, so no dialog covers the home. */
    public static void skipAssistantQuestion() {
        SettingsPreferences.getInstance().setCustomEnabled(true, ZamkiHomeFragment.KEY_FIRST_ASISTENT);
    }

    /** Taps the home row of the given menu. */
    public static void tapMenuRow(Activity activity, long menuId) {
        activity.getWindow().getDecorView().findViewWithTag(menuId).performClick();
        idle();
    }

    public static View shownView(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The list's rows, laid out as on a 720x1280 screen. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** A GPS fix, fed through Android's location provider. */
    public static void moveTo(double latitude, double longitude, float accuracy) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
