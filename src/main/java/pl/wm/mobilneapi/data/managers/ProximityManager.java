package pl.wm.mobilneapi.data.managers;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Keeps the best location fix of those that the app's location updates hand on.
 */
public class ProximityManager {

    /** A fix this much newer than the kept one replaces it, however inaccurate. */
    private static final long SIGNIFICANTLY_NEWER_MILLIS = 2 * 60 * 1000;

    /** A fix not older than the kept one may be this much less accurate and still replace it. */
    private static final float SIGNIFICANTLY_LESS_ACCURATE_METRES = 200;

    private static Location sBestLocation;

    /**
     * Keeps location when it is better than the kept fix: much newer, more accurate, or not older
     * and not much less accurate. Null forgets the kept fix.
     */
    public static synchronized void setLocation(Location location) {
        if (location == null || isBetterLocation(location, sBestLocation)) {
            sBestLocation = location;
        }
    }

    /** The best fix so far, or null when there is none. */
    public static synchronized LatLng getCurentBestLocation() {
        return sBestLocation == null ? null : new LatLng(sBestLocation.getLatitude(), sBestLocation.getLongitude());
    }

    private static boolean isBetterLocation(Location location, Location best) {
        if (best == null) {
            return true;
        }
        long timeDelta = location.getTime() - best.getTime();
        if (timeDelta > SIGNIFICANTLY_NEWER_MILLIS) {
            return true;
        } else if (timeDelta < -SIGNIFICANTLY_NEWER_MILLIS) {
            return false;
        }
        float accuracyDelta = location.getAccuracy() - best.getAccuracy();
        return accuracyDelta < 0 || (timeDelta >= 0 && accuracyDelta <= SIGNIFICANTLY_LESS_ACCURATE_METRES);
    }
}
