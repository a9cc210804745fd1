/*
 * Wraps a Bundle with typed accessors for the edit form's launch values, so the activity's factory
 * methods and the fragment read and write the same keys.
 */
package com.syrara.android.logbook.ui.divesite;

import android.os.Bundle;

public class DiveSiteEditFragmentArguments {
	
	private final Bundle bundle;
	
	public DiveSiteEditFragmentArguments(Bundle args) {
		// A null bundle becomes an empty one, so every getter returns its default instead of
		// failing.
		bundle = args != null ? args : new Bundle();		
	}

	public DiveSiteEditFragmentArguments() {
		bundle = new Bundle();		
	}

	public Bundle getBundle() {
		return bundle;
	}
	
	public long getDiveSiteId() {
		return bundle.getLong("diveSiteId", 0L);
	}
	
	public void setDiveSiteId(long id) {
		bundle.putLong("diveSiteId", id);
	}

	public Double getLatitude() {
		// Latitude, longitude and country id come back null when never set, which leaves those
		// fields of a new site empty. The site id instead defaults to 0.
		return bundle.containsKey("lat") ? Double.valueOf(bundle.getDouble("lat")) : null;
	}

	public Double getLongitude() {
		return bundle.containsKey("lng") ? Double.valueOf(bundle.getDouble("lng")) : null;
	}

	public void setLatitude(double latitude) {
		bundle.putDouble("lat", latitude);
	}
	
	public void setLongitude(double longitude) {
		bundle.putDouble("lng", longitude);
	}

	public void setDiveSiteName(String name) {
		bundle.putString("diveSiteName", name);
	}

	public String getDiveSiteName() {
		return bundle.getString("diveSiteName");
	}

	public void setCountryItemId(long id) {
		bundle.putLong("countryItemId", id);
	}
	
	public Long getCountryItemId() {
		return bundle.containsKey("countryItemId") ? Long.valueOf(bundle.getLong("countryItemId")) : null;
	}
}
