package com.calbedor.autoclub.common.exception;

public class ApiException extends ApiException2 {

	public ApiException(int paramInt) {
		super(paramInt);
	}

	public ApiException(int paramInt, String paramString) {
		super(paramInt, paramString);
	}

	public ApiException(int paramInt, String paramString,
			Throwable paramThrowable) {
		super(paramInt, paramString, paramThrowable);
	}

	public ApiException(int paramInt, String paramString1, String paramString2,
			Throwable paramThrowable) {
		super(paramInt, paramString1, paramThrowable);
	}

	public ApiException(int paramInt, Throwable paramThrowable) {
		super(paramInt, paramThrowable);
	}
}
