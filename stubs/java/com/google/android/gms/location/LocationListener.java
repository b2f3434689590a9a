package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services' fused LocationListener: gets each fix that
 * LocationServices.FusedLocationApi forwards.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
