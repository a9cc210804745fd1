/*
 * Wraps one int code, which reads 0 until setCode is called.
 */
package com.syrara.ws.dto.common;

public class ValidationMessageTO {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
