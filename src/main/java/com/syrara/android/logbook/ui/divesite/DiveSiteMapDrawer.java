/*
 * Shows a small map with a marker at a dive site inside a host fragment, and opens
 * DiveSiteMapActivity when the map is tapped. The first show() adds a map fragment and waits for
 * its ready callback, which stores the GoogleMap in the map field and draws the site. Later calls
 * clear that map and redraw on it. hide() removes the fragment and resets map to null, so the next
 * show() starts over.
 */
package com.syrara.android.logbook.ui.divesite;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.ui.util.MyMapFragment;
import com.syrara.logbook.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Helper class used to show a small map with the location of the dive site
 *
 */
public class DiveSiteMapDrawer {

    /**
     * Null until the map fragment's ready callback runs, and null again after hide(). show()
     * checks it to choose between adding a fragment and redrawing.
     */
    GoogleMap map;

    /**
     * Host fragment whose fragment manager, resources and activity are used to add or remove the
     * map and to start the full-screen map.
     */
    final Fragment fragment;

    public DiveSiteMapDrawer(Fragment fragment)  {
        this.fragment = fragment;
    }

    public void show(final DiveSite site, FrameLayout mapContainer) {
        // The site is drawn at its latitude and longitude. If either is
        // null, nothing is drawn and a map that is already shown stays as it is; hide() is what
        // removes it.
        boolean isKnown = (site.getLat() != null) && (site.getLng() != null);
        if (isKnown) {
            if (map == null) {

                MyMapFragment mapFragment = MyMapFragment.newInstance();
                mapFragment.setOnActivityCreatedListener(new MyMapFragment.OnActivityCreatedListener() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        DiveSiteMapDrawer.this.map = map;
                        drawSite(site);
                    }
                });
                fragment.getFragmentManager().beginTransaction().add(R.id.dive_site_show_map, mapFragment, "diveSiteMap").commit();
                // Sets the container to 150 dp converted to pixels for the current display, e.g.
                // 300 px at density 2.0.
                mapContainer.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, fragment.getResources().getDisplayMetrics());
            } else {
                map.clear();
                drawSite(site);
            }
        }
    }

    /**
     * Requires map to be set and the site to have both coordinates, since they are unboxed to
     * build the LatLng. Gestures, compass and zoom controls are turned off, so the map reacts only
     * to the click listener. The listener passes the site's id to DiveSiteMapActivity.newIntent,
     * and the camera centers on the marker at zoom 12.
     */
    final void drawSite(final DiveSite site) {
        UiSettings settings = map.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(false);

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Intent intent = DiveSiteMapActivity.newIntent(fragment.getActivity(), site.getId());
                fragment.startActivity(intent);
            }
        });

        LatLng latlng = new LatLng(site.getLat(), site.getLng());
        MarkerOptions options = new MarkerOptions();
        options.position(latlng);
        map.addMarker(options);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(12).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void hide() {
        if (map != null) {
            try {
                // commitAllowingStateLoss lets the removal run after the host's state has been
                // saved. An IllegalStateException from the transaction is only logged, and map is
                // reset either way.
                fragment.getFragmentManager().beginTransaction().remove(fragment.getFragmentManager().findFragmentByTag("diveSiteMap")).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.w("DiveSiteMapDrawer", e);
            }
            map = null;
        }
    }
}
