/*
 * Splash screen whose getActivityClass names ZamkiActivity as the activity class for
 * SplashActivity.
 */
package pl.wm.zamkigotyckie;

import android.app.Activity;

import pl.wm.coreguide.activities.SplashActivity;

public class ZamkiSplashActivity extends SplashActivity {

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return ZamkiActivity.class;
    }
}
