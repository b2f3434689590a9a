package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: it keeps the drawable resource id that it
 * was made from (read it with getResourceId(), a stand-in member).
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in member: the drawable resource id given to BitmapDescriptorFactory.fromResource. */
    public int getResourceId() {
        return resourceId;
    }
}
