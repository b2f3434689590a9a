/*
 * Exercises alerts for trail points. With location permission granted, TrailsTestSupport.moveTo
 * feeds a fix, and a point close enough raises a dialog in the focused activity or a notification
 * from LocationService. Setup stores one trail with four points. Pausing the activity hands the
 * work to LocationService, and a boot broadcast starts that service only once permission is
 * granted. Confirming a dialog with its checkbox ticked records a block for the point and pages
 * the map screen to it.
 */
package pl.wm.zamkigotyckie.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.zamkigotyckie.TrailsTestSupport.moveTo;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.database.DaoSession;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.TrailsTestSupport;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.trails.ZamkiTrailsMapFragment;

/**
 * Triggered points are remembered for the whole process (and test classes share it), so each test
 * walks to points of its own, with ids that no other test uses.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailPointAlertsTest {

    /**
     * The application, used to grant permissions and to read started services and posted
     * notifications.
     */
    private Application app;

    @Before
    public void rows() {
        app = RuntimeEnvironment.getApplication();
        TrailsTestSupport.skipAssistantQuestion();
        DaoSession session = MObjects.getDaoSession();
        session.getTrailsDao().insert(new trails(1L, "Szlak zamków", null, "", "#C62828", null, null));
        // The tests here use different points: the dialog test uses 7122, the background test 7121
        // and the service test 7123, leaving 7124 unused.
        session.getTrails_pointsDao().insertInTx(
                new trails_points(7121L, 1L, 54.0400, 19.0300, "Zamek w Malborku", null, null, null, null, null, 200, 1, null, null, 1, 0),
                new trails_points(7122L, 1L, 53.8300, 18.8200, "Zamek w Gniewie", null, null, null, null, null, 200, 2, null, null, 1, 0),
                new trails_points(7123L, 1L, 53.4100, 18.4500, "Zamek w Świeciu", null, null, null, null, null, 200, 3, null, null, 1, 0),
                new trails_points(7124L, 1L, 53.0100, 18.6000, "Zamek w Toruniu", null, null, null, null, null, 200, 4, null, null, 1, 0));
    }

    @Test
    public void fixInRangeShowsDialogAndConfirmingWithTheBoxTickedBlocksAndOpensThePoint() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shown window has the focus, as on a device.
        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().windowFocusChanged(true).get();

        moveTo(53.8400, 18.8200, 10); // about 1.1 km from Gniew
        // No dialog at this distance means fixes are filtered by distance, not alerted on any fix.
        assertNull(ShadowDialog.getLatestDialog());

        moveTo(53.8305, 18.8200, 10); // about 55 m away
        // The dialog is a MaterialDialog titled with the point's name.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Zamek w Gniewie", dialog.getTitleView().getText().toString());

        // Ticking the prompt checkbox before confirming is what makes the confirmation store the
        // block.
        dialog.getView().findViewById(com.afollestad.materialdialogs.R.id.md_promptCheckbox).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TrailsTestSupport.idle();

        // The block is kept as a favourite under the trails_points_notification_block key with the
        // point's id.
        assertTrue(UserDatabaseObjects.isFavourite("trails_points_notification_block", 7122L));
        TrailMapFragment mapScreen = (ZamkiTrailsMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrailMapFragment");
        // Page 1 is Gniew, the second point by order, so the map screen's pager opened at the
        // alerted point.
        assertEquals(1, mapScreen.pagerFragment().mViewPager.getCurrentItem());
    }

    @Test
    public void inTheBackgroundTheActivityHandsOverToTheService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<ZamkiActivity> controller = Robolectric.buildActivity(ZamkiActivity.class).setup().windowFocusChanged(true);
        // Services started during setup are cleared, so the next started service is the one caused
        // by pause.
        shadowOf(app).clearStartedServices();

        controller.pause();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());

        // With the activity paused, a fix next to Malbork raises no dialog, since the activity has
        // handed over to the service.
        moveTo(54.0401, 19.0300, 10);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void serviceNotifiesOfAPointInRangeAndIgnoresAnInaccurateFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is created and started directly, with no activity, using flags 0 and start
        // id 1.
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // The same spot, about 11 m from Świecie, is ignored with accuracy 80 and accepted with
        // accuracy 20, so fixes are also filtered by their accuracy.
        moveTo(53.4101, 18.4500, 80);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        moveTo(53.4101, 18.4500, 20);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Zamek w Świeciu", shadowOf(posted.get(0)).getContentTitle().toString());
        // The content PendingIntent's saved intent carries what ZamkiActivity needs to show the
        // point when the notification is tapped.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ZamkiActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("ACTION_SHOW_TRAIL_POINT", opens.getAction());
        assertEquals(7123L, opens.getLongExtra("TRAIL_POINT_ID", 0));
    }

    @Test
    public void bootStartsTheServiceOnlyWithLocationPermission() {
        // Without permission the boot broadcast starts nothing. After both permissions are
        // granted, the same broadcast starts LocationService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the broadcast reach its receiver before the started services are read.
        TrailsTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TrailsTestSupport.idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
