package com.calbedor.autoclub.common.exception;

/**
 * The http stack's name for a RequestException.
 */
public class ApiException3 extends RequestException {

	public ApiException3(int code, String message) {
		super(code, message);
	}

	public ApiException3(int code, String message,
			Throwable cause) {
		super(code, message, cause);
	}
}
