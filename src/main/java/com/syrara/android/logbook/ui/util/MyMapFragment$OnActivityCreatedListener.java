package com.syrara.android.logbook.ui.util;

import com.google.android.gms.maps.GoogleMap;

public interface MyMapFragment$OnActivityCreatedListener{
	/**
	 * Receives the value of getMap() at the end of onActivityCreated.
	 */
	void onMapReady(GoogleMap map);
}
