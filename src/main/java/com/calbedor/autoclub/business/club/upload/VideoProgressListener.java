/*
 * Passes each fraction of at most 1 to UploadJobManager.postUploadProgress, which scales it into
 * the video's share of the job, and logs every value it receives.
 */
package com.calbedor.autoclub.business.club.upload;

import com.calbedor.autoclub.common.util.DebugLog;
import com.c.a.c.l;

class VideoProgressListener implements l {
	final VideoUploader owner;

	VideoProgressListener(VideoUploader videoUploader) {
		this.owner = videoUploader;
	}

	@Override
	public void a(String key, double percent) {
		if (percent <= 1) {
			UploadJobManager.getInstance().postUploadProgress(percent);
		}
		DebugLog.debugWithTag("DEVLOG", "progress " + percent);
	}
}
