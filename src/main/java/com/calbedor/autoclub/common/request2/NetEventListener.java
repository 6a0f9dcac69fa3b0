/*
 * Lower-level request events; LoggingNetListener implements them and ProgressEntity reports
 * uploaded bytes through onProgress.
 */
package com.calbedor.autoclub.common.request2;

public interface NetEventListener {

	public void onRequestStart();
	public void onResponseStats(int code,long reqTime,long startTime,long contentSize);
	public void onProgress(long total,long now);
	public void onRedirect();
	public void onRequestFinished();
	public void onRequestFailed();
}
