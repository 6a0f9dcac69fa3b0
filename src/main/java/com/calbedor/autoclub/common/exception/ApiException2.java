package com.calbedor.autoclub.common.exception;

/**
 * Parent of ApiException under the name some callers use; getErrorCode is getCode.
 */
public class ApiException2 extends BaseException {

	public ApiException2(int code) {
		super(code);
	}

	public ApiException2(int code, String message) {
		super(code, message);
	}

	public ApiException2(int code, String message,
			Throwable cause) {
		super(code, message, cause);
	}

	public ApiException2(int code, Throwable cause) {
		super(code, cause);
	}

	public int getErrorCode() {
		return getCode();
	}
}
