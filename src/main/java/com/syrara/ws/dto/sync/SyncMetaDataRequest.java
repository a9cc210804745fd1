/*
 * Holds a metadata sync request with plain accessors. When unset, since reads as 0 and
 * userSettings reads as null.
 */
package com.syrara.ws.dto.sync;

import com.syrara.ws.dto.user.UserSettingsTO;

public class SyncMetaDataRequest {
	private long since;
	private UserSettingsTO userSettings;

	public long getSince() {
		return since;
	}

	public void setSince(long since) {
		this.since = since;
	}

	public UserSettingsTO getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettingsTO userSettings) {
		this.userSettings = userSettings;
	}
}
