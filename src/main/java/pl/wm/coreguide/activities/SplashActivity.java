package pl.wm.coreguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;

/**
 * The launcher. At the first start it has the guide database downloaded before it opens the main
 * screen (also when the download fails); later starts open it at once and the main screen
 * refreshes the database in the background. An intent that the splash was started with goes on
 * to the app's intent activity.
 */
public abstract class SplashActivity extends Activity {

    public static final String TAG = "SplashActivity";
    /**
     * Boolean extra of the main screen's intent: refresh the database in the background.
     */
    public static final String UPDATE_DATABASE = TAG + ".UPDATE_DATABASE";
    private static final String KEY_DATABASE_DOWNLOADED = TAG + ".KEY_DATABASE_DOWNLOADED";

    protected abstract Class<? extends Activity> getActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (SettingsPreferences.getInstance().isCustomEnabled(KEY_DATABASE_DOWNLOADED)) {
            openNext(true);
        } else {
            MConnection.get().downloadDatabase(new MBaseCallback<Boolean>() {
                @Override
                protected void onMSuccess(Boolean response) {
                    if (!Boolean.FALSE.equals(response)) {
                        SettingsPreferences.getInstance().setCustomEnabled(true, KEY_DATABASE_DOWNLOADED);
                    }
                    openNext(false);
                }

                @Override
                public void onMError(String message) {
                    // Without the API the main screen shows what the database holds.
                    openNext(false);
                }
            });
        }
    }

    private void openNext(boolean updateDatabase) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent started = getIntent();
        Intent next;
        if (started != null && started.getAction() != null && !Intent.ACTION_MAIN.equals(started.getAction())) {
            next = CoreApplication.getInstance().getAppIntent(started);
        } else {
            next = new Intent(this, getActivityClass());
        }
        next.putExtra(UPDATE_DATABASE, updateDatabase);
        startActivity(next);
        finish();
    }
}
