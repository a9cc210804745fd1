// Stand-in for Google Maps (Google Play Services, not served at a version this app can use): only
// the members the app calls.
// It keeps its markers, camera and listeners; SupportMapFragment shows them as a plain view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    Runnable onChange;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void clear() {
        markers.clear();
        changed();
    }

    private void changed() {
        if (onChange != null) onChange.run();
    }
}
