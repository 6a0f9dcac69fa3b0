/*
 * No-argument callback reporting whether a fetch succeeded or failed.
 */
package com.calbedor.autoclub.common.listener;

public interface ResultListener {
	/***
	 * 获取完成时的回调
	 */
	public void onSuccess();
	
	public void onFailure();
}
