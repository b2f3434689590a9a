package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, the outcome of a failed GoogleApiClient
 * connection. The GoogleApiClient stand-in always connects, so none is ever made.
 */
public final class ConnectionResult {
    private ConnectionResult() {
    }
}
