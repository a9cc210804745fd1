/*
 * Puts the dive sites on a Google map, one marker per site, and routes marker and map taps to the
 * hosting activity. The fragment listens on the default EventBus from onCreate to onDestroy.
 * onActivityCreated reads the launching intent and the arguments, then installs both tap
 * listeners. loadMarkers rebuilds the markers and the marker-to-site table, and moves the camera
 * once. The site events only raise reloadPending; the rebuild runs at once when the fragment is
 * resumed, otherwise at the next onResume.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ui.event.DiveSiteChangedEvent;
import com.syrara.android.logbook.ui.event.SyncCompleteEvent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The dive sites with coordinates as markers. A tap on a marker selects its site. A tap on the map
 * returns that location when the activity was opened to pick one ("mode" 1), otherwise it adds a
 * new site there.
 */
public class DiveSiteMapFragment extends SupportMapFragment {

    public interface OnFragmentInteractionListener {
        void onDiveSiteSelected(Long diveSiteId);
    }

    /**
     * Maps each marker now on the map to its site id, so a marker tap can be turned back into a
     * site. It is emptied together with map.clear(), so it never holds markers the map has
     * dropped.
     */
    private final Map<Marker, Long> markerSites = new HashMap<Marker, Long>();
    /**
     * Set whenever the markers must be rebuilt. They are rebuilt in onResume, or at once when
     * already resumed. The camera moves to the focus at the first rebuild only.
     */
    private boolean reloadPending = true;
    /**
     * The site id from the arguments. The first loadMarkers turns it into the camera target when a
     * drawn site has this id, and then sets it back to 0.
     */
    private long focusId;
    /**
     * The camera target for the first rebuild. In pick mode it starts as the point passed in the
     * intent; a matching focus site replaces it.
     */
    private LatLng focus;

    public static DiveSiteMapFragment newInstance(long focusOnDiveSiteId) {
        // The focus id travels in the fragment arguments rather than a field, so the framework
        // hands it back when it recreates the fragment.
        DiveSiteMapFragmentArguments args = new DiveSiteMapFragmentArguments();
        args.setFocusOnDiveSiteId(focusOnDiveSiteId);
        DiveSiteMapFragment fragment = new DiveSiteMapFragment();
        fragment.setArguments(args.getBundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events that arrive while the fragment is paused or stopped still reach it; the handlers
        // then only set reloadPending.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final GoogleMap map = getMap();
        final Intent intent = getActivity().getIntent();
        // Any mode other than 1, including a missing extra (read as 0), means browse mode.
        final boolean pickMode = intent.getIntExtra("mode", 0) == 1;
        focusId = new DiveSiteMapFragmentArguments(getArguments()).getFocusOnDiveSiteId();
        // The intent's point is used only in pick mode and only when "lat" is present; a missing
        // "lng" reads as 0.
        focus = pickMode && intent.hasExtra("lat")
                ? new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0)) : null;
        // Raised again so that the onResume after each creation does the first rebuild and its
        // camera move.
        reloadPending = true;
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!pickMode && getActivity() instanceof OnFragmentInteractionListener) {
                    ((OnFragmentInteractionListener) getActivity()).onDiveSiteSelected(markerSites.get(marker));
                }
                // Returning false leaves the map's default marker handling in place, so the
                // marker's title is still shown.
                return false;
            }
        });
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (pickMode) {
                    Intent data = new Intent();
                    data.putExtra("lat", latLng.latitude);
                    data.putExtra("lng", latLng.longitude);
                    // The picked point goes back as "lat" and "lng" extras, the same keys this
                    // fragment reads when it is opened in pick mode.
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // Request code 1 is the one onActivityResult waits for.
                    startActivityForResult(DiveSiteEditActivity.newIntentWithLocation(getActivity(), latLng.latitude, latLng.longitude), 1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadPending) {
            loadMarkers();
        }
    }

    private void loadMarkers() {
        // Cleared before the rebuild, so an event handled during it asks for another rebuild.
        reloadPending = false;
        GoogleMap map = getMap();
        map.clear();
        markerSites.clear();
        // Deleted sites and sites without both coordinates are skipped, so they get no marker and
        // cannot become the focus.
        for (DiveSite site : DiveSiteManager.getInstance().searchDiveSites(null)) {
            if (!site.isDeleted() && site.getLat() != null && site.getLng() != null) {
                LatLng position = new LatLng(site.getLat(), site.getLng());
                markerSites.put(map.addMarker(new MarkerOptions().position(position).title(site.getName())), site.getId());
                // Example: with focusId 7 and site 7 stored at 10.5, -20.1, focus becomes that
                // point and replaces any point taken from the intent.
                if (site.getId() == focusId) {
                    focus = position;
                }
            }
        }
        if (focus != null) {
            // Zoom 12 is applied only to this first jump; nothing here moves the camera on later
            // rebuilds.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(focus).zoom(12).build()));
        }
        // Both are reset so that rebuilds after site or sync events leave the camera where the
        // user put it.
        focusId = 0;
        focus = null;
    }

    /** Runs on the main thread, as the markers are views. */
    public void onEventMainThread(DiveSiteChangedEvent event) {
        reloadPending = true;
        if (isResumed()) {
            loadMarkers();
        }
    }

    /**
     * Same path as a site change: rebuild now if resumed, otherwise at the next onResume.
     */
    public void onEventMainThread(SyncCompleteEvent event) {
        reloadPending = true;
        if (isResumed()) {
            loadMarkers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit screen opened by a map tap returns the new site's id, which is then reported as
        // the selected site.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && getActivity() instanceof OnFragmentInteractionListener) {
            ((OnFragmentInteractionListener) getActivity()).onDiveSiteSelected(new DiveSiteEditResult(data.getExtras()).getDiveSiteId());
        }
    }
}
