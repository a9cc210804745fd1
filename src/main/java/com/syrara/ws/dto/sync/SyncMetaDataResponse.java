/*
 * Holds the reply to a metadata sync: dictionary items, a new auth token, user settings, an error
 * code and a latest app version, all as plain mutable fields.
 */
package com.syrara.ws.dto.sync;

import com.syrara.ws.dto.core.DictItemTO;
import com.syrara.ws.dto.user.UserSettingsTO;

import java.util.List;

public class SyncMetaDataResponse {
	/**
	 * This is the success value for errorCode. An unset int field is 0, so a response whose code
	 * was never set does not match this value.
	 */
	public static final int ERROR_CODE_OK = 1;

	private List<DictItemTO> dictItems;
	private String newAuthToken;
	private UserSettingsTO userSettings;
	private int errorCode;
	/**
	 * This is a primitive, so it reads as 0 when not set.
	 */
	private int latestAppVersion;

	public List<DictItemTO> getDictItems() {
		return dictItems;
	}

	public void setDictItems(List<DictItemTO> dictItems) {
		this.dictItems = dictItems;
	}

	public String getNewAuthToken() {
		return newAuthToken;
	}

	public void setNewAuthToken(String newAuthToken) {
		this.newAuthToken = newAuthToken;
	}

	public UserSettingsTO getUserSettings() {
		return userSettings;
	}

	public void setUserSettings(UserSettingsTO userSettings) {
		this.userSettings = userSettings;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getLatestAppVersion() {
		return latestAppVersion;
	}

	public void setLatestAppVersion(int latestAppVersion) {
		this.latestAppVersion = latestAppVersion;
	}
}
