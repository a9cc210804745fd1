/*
 * Holds one data-sync request: a since value and lists of dives and dive sites. The setters store
 * the given list references as they are, with no checks.
 */
package com.syrara.ws.dto.sync;

import com.syrara.ws.dto.dive.DiveTO;
import com.syrara.ws.dto.divesite.DiveSiteTO;

import java.util.List;

public class SyncDataRequest {
	/**
	 * This is a primitive, so a request that never sets it reads as 0.
	 */
	private long since;
	private List<DiveTO> dives;
	private List<DiveSiteTO> diveSites;

	public long getSince() {
		return since;
	}

	public void setSince(long since) {
		this.since = since;
	}

	public List<DiveTO> getDives() {
		return dives;
	}

	public void setDives(List<DiveTO> dives) {
		this.dives = dives;
	}

	public List<DiveSiteTO> getDiveSites() {
		return diveSites;
	}

	public void setDiveSites(List<DiveSiteTO> diveSites) {
		this.diveSites = diveSites;
	}
}
