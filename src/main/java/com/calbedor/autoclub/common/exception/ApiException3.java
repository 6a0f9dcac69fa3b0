package com.calbedor.autoclub.common.exception;

/**
 * The http stack's name for a RequestException.
 */
public class ApiException3 extends RequestException {

	public ApiException3(int paramInt, String paramString) {
		super(paramInt, paramString);
	}

	public ApiException3(int paramInt, String paramString,
			Throwable paramThrowable) {
		super(paramInt, paramString, paramThrowable);
	}
}
