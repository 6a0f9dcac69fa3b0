/*
 * Request monitor that writes a debug line under the NetRequest tag for each lifecycle event. Only
 * progress is also forwarded, to the RequestCallback given at construction, and a null callback
 * just skips that forwarding.
 */
package com.calbedor.autoclub.common.http;

import com.calbedor.autoclub.common.util.DebugLog;

public class NetRequestLogger implements RequestMonitor {
	private static final String TAG = "NetRequest";

	private RequestCallback listener;

	public NetRequestLogger(RequestCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onStart() {
		DebugLog.debugWithTag(TAG,"requestStart......");
	}

	@Override
	public void onFinish() {
		DebugLog.debugWithTag(TAG,"requestFinished......");
	}

	@Override
	public void onFailed() {
		DebugLog.debugWithTag(TAG,"requestFailed......");
	}

	@Override
	public void onRedirect() {
		DebugLog.debugWithTag(TAG,"requestRedirected......");
	}

	@Override
	public void onProgress(long curr, long total) {
		DebugLog.debugWithTag(TAG,"onProgress......");
		if (listener != null) {
			listener.onProgress(curr, total);
		}
	}

}
