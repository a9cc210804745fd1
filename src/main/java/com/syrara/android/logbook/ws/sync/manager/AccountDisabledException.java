/*
 * Checked exception that carries an integer error code given at construction.
 */
package com.syrara.android.logbook.ws.sync.manager;

public class AccountDisabledException extends Exception {
	private int errorCode;

	public AccountDisabledException(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
}
