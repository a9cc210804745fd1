/*
 * Holds one boxed status code, which stays null until setStatus is called.
 */
package com.syrara.ws.dto.auth;

public class GcmRegIdUpdateResponse {
	private Integer status;

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
