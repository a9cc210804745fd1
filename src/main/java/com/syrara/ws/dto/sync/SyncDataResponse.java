/*
 * Holds the reply to a data sync: dive and dive site lists plus a next since value, each behind a
 * plain getter and setter.
 */
package com.syrara.ws.dto.sync;

import com.syrara.ws.dto.dive.DiveTO;
import com.syrara.ws.dto.divesite.DiveSiteTO;

import java.util.List;

public class SyncDataResponse {
	/**
	 * This is a boxed Long, unlike the request's primitive since, so it stays null when never set.
	 */
	private Long nextSince;
	private List<DiveTO> dives;
	private List<DiveSiteTO> diveSites;

	public Long getNextSince() {
		return nextSince;
	}

	public void setNextSince(Long nextSince) {
		this.nextSince = nextSince;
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
