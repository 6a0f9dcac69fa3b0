/*
 * Lifecycle hooks for request logging, implemented by NetRequestLogger, including onFailed.
 */
package com.calbedor.autoclub.common.http;

public interface RequestMonitor {
	void onStart();

	void onProgress(long curr, long total);

	void onRedirect();

	void onFinish();

	void onFailed();
}
