/*
 * Keeps the user's sound and vibration choices and any named boolean flags in one private
 * SharedPreferences file, and turns sound and vibration into Notification defaults. getInstance
 * keeps one instance per CoreApplication instance, and every setter writes through apply.
 */
package pl.wm.coreguide.data;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import pl.wm.coreguide.CoreApplication;

/**
 * The user's settings, kept in the shared preferences "settings" of the running application.
 */
public class SettingsPreferences {

    private static final String PREFERENCES_NAME = "settings";
    private static final String KEY_SOUND = "SettingsPreferences.SOUND";
    private static final String KEY_VIBRATION = "SettingsPreferences.VIBRATION";

    private static SettingsPreferences sInstance;

    private final CoreApplication mApplication;
    private final SharedPreferences mPreferences;

    private SettingsPreferences(CoreApplication application) {
        mApplication = application;
        mPreferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SettingsPreferences getInstance() {
        CoreApplication application = CoreApplication.getInstance();
        // Rebuilt when the application object has changed, so it never holds the preferences of an
        // earlier instance; CoreApplication.getInstance() must already be set.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new SettingsPreferences(application);
        }
        return sInstance;
    }

    /**
     * A key that was never set reads false.
     */
    public boolean isCustomEnabled(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setCustomEnabled(boolean enabled, String key) {
        // apply writes to disk asynchronously; a read right afterwards already sees the new value.
        mPreferences.edit().putBoolean(key, enabled).apply();
    }

    public boolean isSoundEnabled() {
        // Sound and vibration default to on until the user turns them off.
        return mPreferences.getBoolean(KEY_SOUND, true);
    }

    public void setSoundEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_SOUND, enabled).apply();
    }

    public boolean isVibrationEnabled() {
        return mPreferences.getBoolean(KEY_VIBRATION, true);
    }

    public void setVibrationEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(KEY_VIBRATION, enabled).apply();
    }

    /**
     * The light of the notifications, with sound and vibration as the user chose.
     */
    public int getNotificationDefaults() {
        // Example: sound on and vibration off gives DEFAULT_LIGHTS | DEFAULT_SOUND; lights are in
        // the result every time.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (isSoundEnabled()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (isVibrationEnabled()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return defaults;
    }
}
