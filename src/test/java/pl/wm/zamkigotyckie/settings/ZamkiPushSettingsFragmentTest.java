/*
 * Checks the push_settings row. Before the activity starts, vibration is turned off and the
 * first-start assistant question is marked answered. The row is then opened and its three switches
 * compared with SettingsPreferences. Clicking the sound and vibration switches changes the
 * notification defaults bit mask at once. The assistant switch stores its flag, so the home screen
 * shown after Back has a visible speech panel.
 */
package pl.wm.zamkigotyckie.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;

/**
 * The settings row: notification and assistant switches kept in the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ZamkiPushSettingsFragmentTest {

    /**
     * Runs queued main-looper tasks so clicks and fragment changes are done before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(ZamkiActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Reads the speech fragment nested in the shown screen at layout_speech; the screen must have
     * one, or this throws.
     */
    private static int speechPanelVisibility(ZamkiActivity activity) {
        Fragment speech = shown(activity).getChildFragmentManager().findFragmentById(R.id.layout_speech);
        return speech.getView().getVisibility();
    }

    @Test
    public void switchesShowAndStoreTheSettings() {
        MObjects.getDaoSession().getMenusDao().insert(new menus(1L, "Powiadomienia", null, "*", "push_settings", null, 1));
        SettingsPreferences settings = SettingsPreferences.getInstance();
        settings.setVibrationEnabled(false);
        // The first-start assistant question was answered before.
        settings.setCustomEnabled(true, ZamkiHomeFragment.KEY_FIRST_ASISTENT);

        ZamkiActivity activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        idle();
        // With the assistant off, the home screen's speech panel starts hidden.
        assertEquals(View.GONE, speechPanelVisibility(activity));
        activity.findViewById(R.id.layout_root).findViewWithTag(1L).performClick();
        idle();
        assertTrue(shown(activity) instanceof ZamkiPushSettingsFragment);

        SwitchCompat sound = activity.findViewById(R.id.soundSwitch);
        SwitchCompat vibration = activity.findViewById(R.id.vibrationSwitch);
        SwitchCompat asystent = activity.findViewById(R.id.asystentSwitch);
        assertTrue(sound.isChecked());
        assertFalse(vibration.isChecked());
        assertFalse(asystent.isChecked());
        // Sound on and vibration off give DEFAULT_SOUND | DEFAULT_LIGHTS; lights stay in the mask
        // in every state checked here.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, settings.getNotificationDefaults());

        // Turning sound off clears only DEFAULT_SOUND, and turning vibration on then adds
        // DEFAULT_VIBRATE, so each switch sets its own bit.
        sound.performClick();
        assertEquals(Notification.DEFAULT_LIGHTS, settings.getNotificationDefaults());
        vibration.performClick();
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, settings.getNotificationDefaults());

        // The assistant switch turns on the speech panel of the screens opened afterwards.
        asystent.performClick();
        assertTrue(settings.isCustomEnabled(ZamkiPushSettingsFragment.ASYSTENT_KEY));
        // The home screen shown after Back reads the stored assistant flag, so its speech panel is
        // now visible.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, speechPanelVisibility(activity));
    }
}
