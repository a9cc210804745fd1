package com.syrara.android.logbook.ui.util;

import android.os.Bundle;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that hands its map to a listener once its activity is created.
 */
public class MyMapFragment extends SupportMapFragment{
	private MyMapFragment$OnActivityCreatedListener mapReadyListener = null;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Only a listener set before onActivityCreated is called. The field is not saved, so a
	    // recreated fragment needs it set again.
	    if (mapReadyListener != null)
	    	mapReadyListener.onMapReady( getMap() );
	}
	
	public void setOnActivityCreatedListener(MyMapFragment$OnActivityCreatedListener mr){
		this.mapReadyListener = mr;
    }
	
	public static MyMapFragment newInstance() {
	    return new MyMapFragment();
	}
}
