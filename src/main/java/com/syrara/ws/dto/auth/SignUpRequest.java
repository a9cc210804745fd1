/*
 * Sign-up input: account fields, a registration id, a nested DeviceInfoTO and three free-form
 * strings for language, locale and time zone. The accessors store and return values as given, with
 * no trimming, format or null checks, so any validation falls to whoever reads the object.
 */
package com.syrara.ws.dto.auth;

import com.syrara.ws.dto.core.DeviceInfoTO;

public class SignUpRequest {
	private String username;
	private String email;
	private String password;
	private String gcmRegId;
	/**
	 * Stored by reference, not copied.
	 */
	private DeviceInfoTO deviceInfo;
	/**
	 * These three are plain strings with no enforced format, and each is null while unset.
	 */
	private String language;
	private String locale;
	private String timeZone;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
