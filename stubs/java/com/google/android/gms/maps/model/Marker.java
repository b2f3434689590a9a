package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker: a marker kept by the GoogleMap stand-in, made by
 * GoogleMap.addMarker; GoogleMap.performMarkerClick(marker) taps one. getIcon() and isRemoved()
 * are stand-in members (the real marker gives neither).
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
