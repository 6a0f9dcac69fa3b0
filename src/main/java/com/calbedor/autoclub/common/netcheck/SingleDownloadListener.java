/*
 * Network callback for the single download of a SingleNetDetectTask; of its callbacks, only
 * onResponseStats does any work.
 */
package com.calbedor.autoclub.common.netcheck;

import org.apache.http.Header;

import com.calbedor.autoclub.common.request2.NetCallback;

class SingleDownloadListener implements NetCallback {
	final SingleNetDetectTask task;

	SingleDownloadListener(SingleNetDetectTask task) {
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
		// Leaves requrl untouched, since the task's record already holds the URL it downloads.
		// Stores the status and timing values as strings; maybeSubmit then sends the record once
		// the area is also known.
		task.info.setReqtime("" + headersReceivedTime);
		task.info.setDatasize("" + bodyAsBitmapTime);
		task.info.setDownloadtime("" + bodyReceivedTime);
		task.info.setErrorcode("" + httpStatus);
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
