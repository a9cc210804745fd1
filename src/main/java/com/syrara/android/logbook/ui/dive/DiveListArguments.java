/*
 * Typed wrapper around a fragment argument Bundle that holds an optional dive site filter under
 * the key "diveSiteId".
 */
package com.syrara.android.logbook.ui.dive;

import android.os.Bundle;

public class DiveListArguments {

    private final Bundle bundle;

    public DiveListArguments(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public DiveListArguments() {
        bundle = new Bundle();
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Long getDiveSiteId() {
        // The containsKey check makes an unset filter come back as null, not the 0 that getLong
        // would give.
        return bundle.containsKey("diveSiteId") ? bundle.getLong("diveSiteId") : null;
    }

    public void setDiveSiteId(long value) {
        bundle.putLong("diveSiteId", value);
    }
}
