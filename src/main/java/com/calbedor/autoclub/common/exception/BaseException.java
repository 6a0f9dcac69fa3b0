package com.calbedor.autoclub.common.exception;

public class BaseException extends Exception {

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	private int code;

	public BaseException(int paramInt) {
		this.code = paramInt;
	}

	public BaseException(int paramInt, String paramString) {
		super(paramString);
		this.code = paramInt;
	}

	public BaseException(int paramInt, String paramString,
			Throwable paramThrowable) {
		super(paramString, paramThrowable);
		this.code = paramInt;
	}

	public BaseException(int paramInt, Throwable paramThrowable) {
		super(paramThrowable);
		this.code = paramInt;
	}
}
