/*
 * Overrides each of the six NetEventListener callbacks with an empty body. Start, redirect,
 * progress, response stats, finish and failure all arrive and have no effect.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.request2.NetEventListener;

/**
 * Listener handed to the image upload's ProgressEntity; progress and status events are dropped.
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
    public void onRedirect() {
    }

    @Override
    public void onProgress(long progress, long total) {
    }

    /**
     * The response code and the three timing values are discarded along with everything else.
     */
    @Override
    public void onResponseStats(int responseCode, long sendDataSpend, long convertDataSpend, long totalSpend) {
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onRequestFailed() {
    }
}
