package pl.wm.coreguide;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The guide's application: it opens the database and sets up the image loader once per start,
 * and names the activity that app intents (notifications, links) are routed to.
 */
public abstract class CoreApplication extends Application {

    private static CoreApplication sInstance;

    public static CoreApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        MObjects.init(this);
        // A loader left from an earlier application instance would keep its context.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(WMImageConfiguration.createConfiguration(this));
    }

    /**
     * The activity that app intents are sent to.
     */
    protected abstract Class<? extends BasicActivity> getAppIntentClass();

    /**
     * A copy of the given app intent addressed to getAppIntentClass().
     */
    public Intent getAppIntent(Intent intent) {
        return new Intent(intent).setClass(this, getAppIntentClass());
    }
}
