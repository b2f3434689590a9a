package pl.wm.coreguide.utils;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.CoreApplication;
import pl.wm.mobilneapi.data.managers.ProximityManager;

/**
 * Receives the location fixes of the app and hands each on to the proximity manager and to every
 * registered listener.
 */
public class LocationManager implements LocationListener {

    private static LocationManager sInstance;

    private final CoreApplication mApplication;
    private final List<LocationListener> mListeners = new ArrayList<>();

    private LocationManager(CoreApplication application) {
        mApplication = application;
    }

    public static LocationManager get() {
        CoreApplication application = CoreApplication.getInstance();
        // Listeners of an earlier application instance are dropped with it.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new LocationManager(application);
        }
        return sInstance;
    }

    public void registerListener(LocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(LocationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLocationChanged(Location location) {
        ProximityManager.setLocation(location);
        // A copy, since a listener may unregister itself while being told.
        for (LocationListener listener : new ArrayList<>(mListeners)) {
            listener.onLocationChanged(location);
        }
    }
}
