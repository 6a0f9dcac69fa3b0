/*
 * Wraps an integer code with an optional message and cause, passing each combination on to
 * ApiException2; the four-argument constructor drops its third String argument.
 */
package com.calbedor.autoclub.common.exception;

public class ApiException extends ApiException2 {

	public ApiException(int code) {
		super(code);
	}

	public ApiException(int code, String message) {
		super(code, message);
	}

	public ApiException(int code, String message,
			Throwable cause) {
		super(code, message, cause);
	}

	public ApiException(int code, String message, String ignored,
			Throwable cause) {
		super(code, message, cause);
	}

	/**
	 * Keeps the code and the cause; the message is whatever the superclass derives from that
	 * cause.
	 */
	public ApiException(int code, Throwable cause) {
		super(code, cause);
	}
}
