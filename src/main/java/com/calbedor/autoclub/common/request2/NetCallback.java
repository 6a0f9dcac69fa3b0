/*
 * Implemented by request callers; BaseNetRequest fires onStart, onRedirect and onFinished, and
 * LoggingNetListener forwards stats and progress.
 */
package com.calbedor.autoclub.common.request2;

import org.apache.http.Header;

/**
 * 网络请求各个阶段的事件回调.
 *
 */
public interface NetCallback {

	void onStart();
	void onHeader(Header header);
	void onResponseStats(int code,long reqTime,long startTime,long contentSize);
	void onProgress(long total,long now);
	void onRedirect();
	void onFinished();
}
