package pl.wm.coreguide;

import android.app.Application;

import pl.wm.mobilneapi.data.MObjects;

/**
 * Minimal CoreApplication (owner: core) with the contract's members that the network layer
 * needs; core's full class replaces it.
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
    }
}
