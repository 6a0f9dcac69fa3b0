/*
 * Checked exception carrying a message; the no-argument constructor fills in a fixed default
 * message.
 */
package com.calbedor.share.error;

/**
 * 分享，日志错误
 * 
 */ 
public class ShareWriteException extends Exception {

	private static final long serialVersionUID = 1L;

	public ShareWriteException() {
		super("AutoShareWriteException");
	}

	public ShareWriteException(String message) {
		super(message);
	}
}
