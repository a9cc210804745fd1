/*
 * Reads the saved site id from the edit activity's result extras and gives 0 when it is absent.
 */
package com.syrara.android.logbook.ui.divesite;

import android.os.Bundle;

public class DiveSiteEditResult {

	private final Bundle bundle;

	public DiveSiteEditResult(Bundle bundle) {
		this.bundle = bundle;
	}
	
	public long getDiveSiteId() {
		return bundle.getLong("diveSiteIdExtra");
	}

}
