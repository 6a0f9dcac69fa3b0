/*
 * Checked exception that carries a changeable integer code beside the usual message and cause;
 * each constructor hands message and cause to Exception and then stores the code.
 */
package com.calbedor.autoclub.common.exception;

public class BaseException extends Exception {

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	private int code;

	/**
	 * With no message or cause given, getMessage and getCause return null.
	 */
	public BaseException(int code) {
		this.code = code;
	}

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(int code, String message,
			Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public BaseException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}
}
