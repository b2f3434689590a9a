package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: SupportMapFragment.getMapAsync and
 * MapView.getMapAsync hand their GoogleMap stand-in to it.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
