package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: marks a service that a GoogleApiClient is built with
 * (for example LocationServices.API).
 */
public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    public Api() {
    }
}
