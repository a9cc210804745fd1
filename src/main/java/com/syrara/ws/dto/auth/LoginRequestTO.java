/*
 * Plain bean for a login request: username, password, a registration id and a nested DeviceInfoTO.
 * Each value is set and read through accessors with no checks.
 */
package com.syrara.ws.dto.auth;

import com.syrara.ws.dto.core.DeviceInfoTO;

public class LoginRequestTO {
	private String username;
	private String password;
	private String gcmRegId;
	/**
	 * Held by reference: the setter stores the caller's object, so later changes to that object
	 * show through this request.
	 */
	private DeviceInfoTO deviceInfo;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getGcmRegId() {
		return gcmRegId;
	}

	public void setGcmRegId(String gcmRegId) {
		this.gcmRegId = gcmRegId;
	}

	public DeviceInfoTO getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfoTO deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
