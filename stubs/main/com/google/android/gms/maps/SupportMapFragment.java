// Stand-in for Google Maps (Google Play Services, not served at a version this app can use): only
// the members the app calls.
// Its view is a plain list of the markers' titles: a tap on a title is a marker click, a tap
// elsewhere is a map click at the camera's target.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout view = new LinearLayout(inflater.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        view.setMinimumHeight(200);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.mapClickListener != null) map.mapClickListener.onMapClick(map.cameraPosition.target);
            }
        });
        map.onChange = new Runnable() {
            @Override
            public void run() {
                view.removeAllViews();
                for (final Marker marker : map.markers) {
                    TextView text = new TextView(view.getContext());
                    text.setText(marker.getTitle() != null ? marker.getTitle() : "\u25CF");
                    text.setTextColor(Color.rgb(183, 28, 28));
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(marker);
                        }
                    });
                    view.addView(text);
                }
            }
        };
        map.onChange.run();
        return view;
    }
}
