package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Play services' CameraUpdateFactory. newLatLngBounds centres the bounds and
 * picks the largest zoom at which they fit a map of about 256 dp (the placeholder has no real
 * viewport, so the padding is not used).
 */
public final class CameraUpdateFactory {
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double longitudeSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        double latitudeSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double zoom = Math.min(Math.log(360.0 / longitudeSpan), Math.log(180.0 / latitudeSpan)) / Math.log(2);
        return new CameraUpdate(bounds.getCenter(), (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
    }
}
