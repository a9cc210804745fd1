/*
 * Holds dive site search filters in an Android Bundle, so they can be passed or saved as one piece
 * and rebuilt with the Bundle constructor. toBundle returns that same Bundle, so a change made
 * through either side shows on the other.
 */
package com.syrara.android.logbook.db;

import android.os.Bundle;

public class DiveSiteSearchCriteria {

    private final Bundle bundle;

    public DiveSiteSearchCriteria() {
        bundle = new Bundle();
    }

    public DiveSiteSearchCriteria(Bundle bundle) {
        // A null bundle gives empty criteria.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getName() {
        return bundle.getString("name");
    }

    public void setName(String name) {
        bundle.putString("name", name);
    }

    public void setOnlyMySites(boolean value) {
        bundle.putBoolean("onlyMySites", value);
    }

    public boolean isOnlyMySites() {
        // A key that was never set reads as false.
        return bundle.getBoolean("onlyMySites");
    }

    public boolean isOnlyAtlas() {
        // False unless the bundle holds onlyAtlas set to true.
        return bundle.getBoolean("onlyAtlas");
    }

    public void setCountryId(long id) {
        bundle.putLong("countryId", id);
    }

    public Long getCountryId() {
        // Null when never set, so an id of 0 stays a real filter.
        return bundle.containsKey("countryId") ? bundle.getLong("countryId") : null;
    }

    @Override
    public String toString() {
        // Shows only the name.
        return "SearchCriteria(" +
                "name=" + "[" + getName() + "]" +
                ')';
    }

    public Bundle toBundle() {
        return bundle;
    }

    public void setParentDiveSiteId(long id) {
        bundle.putLong("parentDiveSiteId", id);
    }

    public Long getParentDiveSiteId() {
        return bundle.containsKey("parentDiveSiteId") ? bundle.getLong("parentDiveSiteId") : null;
    }
}
