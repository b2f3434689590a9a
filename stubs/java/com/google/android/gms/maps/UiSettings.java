package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: keeps the flags; the placeholder map draws no
 * controls.
 */
public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
