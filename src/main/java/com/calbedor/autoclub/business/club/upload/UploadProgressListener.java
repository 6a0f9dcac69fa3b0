package com.calbedor.autoclub.business.club.upload;

import com.calbedor.autoclub.common.request2.NetEventListener;

/**
 * Listener of one image part's ProgressEntity. The queue reports progress per finished item (see
 * UploadWorker), so byte-level events are not forwarded.
 */
class UploadProgressListener implements NetEventListener {
	final ImageUploader uploader;

	UploadProgressListener(ImageUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onResponseStats(int code, long reqTime, long startTime, long contentSize) {
	}

	@Override
	public void onProgress(long total, long now) {
	}

	@Override
	public void onRedirect() {
	}

	@Override
	public void onRequestFinished() {
	}

	@Override
	public void onRequestFailed() {
	}
}
