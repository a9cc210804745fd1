/*
 * A map fragment that hands its GoogleMap to one optional listener once the host activity is
 * created. The listener must be set before onActivityCreated runs; if it is set later, onMapReady
 * is not called for that creation.
 */
package com.syrara.android.logbook.ui.util;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

public class MyMapFragment extends SupportMapFragment{
	private OnActivityCreatedListener mapReadyListener = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    if (mapReadyListener != null)
	    	mapReadyListener.onMapReady( getMap() );
	}
	
	public void setOnActivityCreatedListener(OnActivityCreatedListener listener){
		this.mapReadyListener = listener;
    }
	
	public static MyMapFragment newInstance() {
	    return new MyMapFragment();
	}

	public interface OnActivityCreatedListener{
		void onMapReady(GoogleMap map);
	}
}
