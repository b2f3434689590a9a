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

    private static SettingsPreferences sInstance;

    private final CoreApplication mApplication;
    private final SharedPreferences mPreferences;

    private SettingsPreferences(CoreApplication application) {
        mApplication = application;
        mPreferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SettingsPreferences getInstance() {
        CoreApplication application = CoreApplication.getInstance();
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
        mPreferences.edit().putBoolean(key, enabled).apply();
    }

    /**
     * Sound, vibration and light of the notifications.
     */
    public int getNotificationDefaults() {
        return Notification.DEFAULT_ALL;
    }
}
