/*
 * Wraps a Bundle holding one long under "focusOnDiveSiteId". A null bundle is replaced by an empty
 * one, so the getter returns 0 when nothing was set. getBundle returns the same instance the
 * setter writes to.
 */
package com.syrara.android.logbook.ui.divesite;

import android.os.Bundle;

public class DiveSiteMapFragmentArguments {

    private final Bundle bundle;

    public DiveSiteMapFragmentArguments(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    public DiveSiteMapFragmentArguments() {
        this.bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public long getFocusOnDiveSiteId() {
        return bundle.getLong("focusOnDiveSiteId", 0L);
   }

    public void setFocusOnDiveSiteId(long diveId) {
        this.bundle.putLong("focusOnDiveSiteId", diveId);
    }
}
