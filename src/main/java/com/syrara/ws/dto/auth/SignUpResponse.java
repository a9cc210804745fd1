/*
 * Sign-up result: an int status, the created username and auth token, and a list of
 * ValidationMessageTO entries that each carry one int code.
 */
package com.syrara.ws.dto.auth;

import com.syrara.ws.dto.common.ValidationMessageTO;
import java.util.List;

public class SignUpResponse {
	private int status;
	private String username;
	private String authToken;
	/**
	 * The same list reference is stored and returned, so null and an empty list stay distinct for
	 * readers.
	 */
	private List<ValidationMessageTO> validationMessages;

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

	public List<ValidationMessageTO> getValidationMessages() {
		return validationMessages;
	}

	public void setValidationMessages(List<ValidationMessageTO> validationMessages) {
		this.validationMessages = validationMessages;
	}
}
