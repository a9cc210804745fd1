/*
 * Serializable wrapper that carries a list of imported dives as one object.
 */
package com.syrara.android.dcimport.common.dto;

import java.io.Serializable;
import java.util.List;

public class DiveListTO implements Serializable {
	private List<DiveTO> dives;

	public List<DiveTO> getDives() {
		return dives;
	}

	public void setDives(List<DiveTO> dives) {
		this.dives = dives;
	}
}
