/*
 * Network callback for the first probe download of a NetDetectTask; of its callbacks, only
 * onResponseStats does any work.
 */
package com.calbedor.autoclub.common.netcheck;

import org.apache.http.Header;

import com.calbedor.autoclub.common.request2.NetCallback;

class DownloadProgressListener implements NetCallback {
	final NetDetectTask task;

	DownloadProgressListener(NetDetectTask task) {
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
		// Records the first URL and the status and timing values as strings in firstInfo.
		// maybeSubmit then sends the record only if the location callback has already filled the
		// area, so either callback may arrive first.
		task.firstInfo.setRequrl(task.firstUrl);
		task.firstInfo.setReqtime("" + headersReceivedTime);
		task.firstInfo.setDatasize("" + bodyAsBitmapTime);
		task.firstInfo.setDownloadtime("" + bodyReceivedTime);
		task.firstInfo.setErrorcode("" + httpStatus);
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
