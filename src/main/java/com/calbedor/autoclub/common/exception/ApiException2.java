package com.calbedor.autoclub.common.exception;

/**
 * Parent of ApiException under the name some callers use; getErrorCode is getCode.
 */
public class ApiException2 extends BaseException {

	public ApiException2(int paramInt) {
		super(paramInt);
	}

	public ApiException2(int paramInt, String paramString) {
		super(paramInt, paramString);
	}

	public ApiException2(int paramInt, String paramString,
			Throwable paramThrowable) {
		super(paramInt, paramString, paramThrowable);
	}

	public ApiException2(int paramInt, Throwable paramThrowable) {
		super(paramInt, paramThrowable);
	}

	public int getErrorCode() {
		return getCode();
	}
}
