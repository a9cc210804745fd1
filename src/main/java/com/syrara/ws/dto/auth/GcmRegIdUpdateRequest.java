/*
 * Carries one registration id string, which stays null until set.
 */
package com.syrara.ws.dto.auth;

public class GcmRegIdUpdateRequest {
	private String gcmRegId;

	public String getGcmRegId() {
		return gcmRegId;
	}

	public void setGcmRegId(String gcmRegId) {
		this.gcmRegId = gcmRegId;
	}
}
