package com.calbedor.autoclub.common.exception;

public class RequestException extends BaseException {

	public RequestException(int paramInt) {
		super(paramInt);
	}

	public RequestException(int paramInt, String paramString) {
		super(paramInt, paramString);
	}

	public RequestException(int paramInt, String paramString,
			Throwable paramThrowable) {
		super(paramInt, paramString, paramThrowable);
	}

	public RequestException(int paramInt, String paramString1,
			String paramString2, Throwable paramThrowable) {
		super(paramInt, paramString1, paramThrowable);
	}

	public RequestException(int paramInt, Throwable paramThrowable) {
		super(paramInt, paramThrowable);
	}
}
