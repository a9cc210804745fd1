// Stand-in for Google Maps (Google Play Services, not served at a version this app can use): only
// the members the app calls.
package com.google.android.gms.maps;

public final class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
