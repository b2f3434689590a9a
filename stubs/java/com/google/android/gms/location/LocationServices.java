package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' LocationServices (the fused provider lives in the Play
 * services app). FusedLocationApi hands each request on to Android's LocationManager, GPS
 * provider, on the calling thread's looper (the main one when it has none), and forwards every
 * fix to the listener while the client stays connected: the request's interval and smallest
 * displacement are not applied. A new request for the same listener replaces the old one;
 * removeLocationUpdates, or disconnecting the client, stops the fixes.
 */
public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();
    public static final FusedLocationProviderApi FusedLocationApi = new GpsForwardingApi();

    private LocationServices() {
    }

    private static final class GpsForwardingApi implements FusedLocationProviderApi {
        private final Map<LocationListener, Forwarder> forwarders = new HashMap<>();

        @SuppressLint("MissingPermission")
        @Override
        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            removeLocationUpdates(client, listener);
            Forwarder forwarder = new Forwarder(client, listener);
            forwarders.put(listener, forwarder);
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            forwarder.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, forwarder, looper);
        }

        @Override
        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            Forwarder forwarder = forwarders.remove(listener);
            if (forwarder != null) {
                forwarder.locationManager.removeUpdates(forwarder);
            }
        }

        private final class Forwarder implements android.location.LocationListener {
            final GoogleApiClient client;
            final LocationListener listener;
            final LocationManager locationManager;

            Forwarder(GoogleApiClient client, LocationListener listener) {
                this.client = client;
                this.listener = listener;
                this.locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            }

            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    removeLocationUpdates(client, listener);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }
    }
}
