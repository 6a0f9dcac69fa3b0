/*
 * Adapts NetEventListener events to log lines under the tag NetRequest. It forwards the two events
 * that carry data, response stats and progress, to a wrapped NetCallback when one is present.
 * Start, finish, failure and redirect events are only logged. BaseNetRequest.setCallback builds
 * one of these around its callback.
 */
package com.calbedor.autoclub.common.request2;

import com.calbedor.autoclub.common.image.LogUtils;

public class LoggingNetListener implements NetEventListener {

	private static final String TAG="NetRequest";
	/**
	 * May be null; every forwarding call checks it first.
	 */
	private NetCallback callback=null;
	public LoggingNetListener(NetCallback callback)
	{
		this.callback=callback;
	}
	@Override
	public void onRequestStart() {
		LogUtils.log(TAG, "requestStart......");
	}

	@Override
	public void onRequestFinished() {
		LogUtils.log(TAG, "requestFinished......");
	}
	@Override
	public void onResponseStats(int code,long reqTime,long startTime,long contentSize) {
		if(callback!=null)
		{
			callback.onResponseStats(code,reqTime, startTime, contentSize);
		}
		LogUtils.log(TAG, "requestFinished......");
	}

	@Override
	public void onRequestFailed() {
		LogUtils.log(TAG, "requestFailed......");
	}

	@Override
	public void onRedirect() {
		LogUtils.log(TAG, "requestRedirected......");
	}

	@Override
	public void onProgress(long total, long now) {
		LogUtils.log(TAG, "onProgress......");
		if(callback!=null)
		{
			callback.onProgress(total, now);
		}
	}

}
