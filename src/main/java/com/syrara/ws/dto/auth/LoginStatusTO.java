/*
 * Login result: an int status, plus the username and auth token strings, stored and returned as
 * given.
 */
package com.syrara.ws.dto.auth;

public class LoginStatusTO {
	/**
	 * Primitive, so it cannot be null; an unset status and a status of 0 read the same.
	 */
	private int status;
	private String username;
	private String authToken;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
}
