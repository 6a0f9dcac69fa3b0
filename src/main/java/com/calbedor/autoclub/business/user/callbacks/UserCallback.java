/*
 * Hook a caller implements to be told when work has finished.
 */
package com.calbedor.autoclub.business.user.callbacks;

public interface UserCallback {
	public abstract void onFinished();
}
