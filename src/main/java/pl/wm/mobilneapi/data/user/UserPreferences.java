/*
 * Stores the signed-in user's id, name and token in private shared preferences, and reads the
 * token back for requests. getInstance keeps one instance per application object, so code running
 * against a new application never reads preferences opened from an old context. A user counts as
 * present only when a token is stored.
 */
package pl.wm.mobilneapi.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import pl.wm.coreguide.CoreApplication;

/**
 * The signed-in user (id, name and the API token), kept in the shared preferences "user".
 */
public class UserPreferences {

    private static final String PREFERENCES_NAME = "user";
    private static final String KEY_ID = "user_id";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_TOKEN = "user_token";

    private static UserPreferences sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;

    private UserPreferences(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Made again when the application changed (Robolectric makes one per test).
     */
    public static synchronized UserPreferences getInstance() {
        Context context = CoreApplication.getInstance();
        // The comparison is by identity, so even an equal-looking new application object gets its
        // own instance.
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new UserPreferences(context);
        }
        return sInstance;
    }

    public boolean hasUser() {
        // A stored id and name without a token still count as no user.
        return getToken() != null;
    }

    public String getToken() {
        return mPreferences.getString(KEY_TOKEN, null);
    }

    /**
     * apply writes to disk in the background, but getToken sees the new values at once; passing a
     * null token removes the key, so hasUser turns false.
     */
    public void setUser(long id, String name, String token) {
        mPreferences.edit()
                .putLong(KEY_ID, id)
                .putString(KEY_NAME, name)
                .putString(KEY_TOKEN, token)
                .apply();
    }
}
