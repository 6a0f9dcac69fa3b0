/*
 * Checked BaseException subtype carrying the same integer code, message and cause; the
 * four-argument constructor drops its third String argument.
 */
package com.calbedor.autoclub.common.exception;

public class RequestException extends BaseException {

	public RequestException(int code) {
		super(code);
	}

	public RequestException(int code, String message) {
		super(code, message);
	}

	public RequestException(int code, String message,
			Throwable cause) {
		super(code, message, cause);
	}

	public RequestException(int code, String message,
			String ignored, Throwable cause) {
		super(code, message, cause);
	}

	/**
	 * The message is the one Exception derives from the cause.
	 */
	public RequestException(int code, Throwable cause) {
		super(code, cause);
	}
}
