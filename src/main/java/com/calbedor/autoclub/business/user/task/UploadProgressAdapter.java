/*
 * Gives UploadJobManager's ProgressEntity a NetEventListener whose callbacks all do nothing, so
 * events for request start, redirect, progress, timing stats, finish and failure are dropped.
 */
package com.calbedor.autoclub.business.user.task;

import com.calbedor.autoclub.common.request2.NetEventListener;

class UploadProgressAdapter implements NetEventListener {

    /**
     * Set once by the constructor; UploadJobManager passes itself in.
     */
    final UploadJobManager manager;

    UploadProgressAdapter(UploadJobManager manager) {
        this.manager = manager;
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
