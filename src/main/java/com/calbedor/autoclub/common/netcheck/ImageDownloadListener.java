/*
 * Network callback for the second probe download of a NetDetectTask; of its callbacks, only
 * onResponseStats does any work.
 */
package com.calbedor.autoclub.common.netcheck;

import org.apache.http.Header;

import com.calbedor.autoclub.common.request2.NetCallback;

class ImageDownloadListener implements NetCallback {
	final NetDetectTask task;

	ImageDownloadListener(NetDetectTask task) {
		this.task = task;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onHeader(Header header) {

	}

	@Override
	public void onProgress(long progress, long max) {
	}

	@Override
	public void onResponseStats(int httpStatus, long headersReceivedTime, long bodyReceivedTime, long bodyAsBitmapTime) {
		// Records the second URL and the status and timing values as strings in secondInfo.
		// maybeSubmit then sends the record only if the location callback has already filled the
		// area, so either callback may arrive first.
		task.secondInfo.setRequrl(task.secondUrl);
		task.secondInfo.setReqtime("" + headersReceivedTime);
		task.secondInfo.setDatasize("" + bodyAsBitmapTime);
		task.secondInfo.setDownloadtime("" + bodyReceivedTime);
		task.secondInfo.setErrorcode("" + httpStatus);
		task.maybeSubmit(false);
	}

	@Override
	public void onRedirect() {
		//Ignored
	}

	@Override
	public void onFinished() {
		//Ignored
	}
}
