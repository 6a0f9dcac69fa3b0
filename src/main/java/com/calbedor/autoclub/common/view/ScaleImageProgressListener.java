/*
 * Turns each download progress callback into a fraction and posts it to the scale image view's
 * handler with MSG_SET_PROGRESS.
 */
package com.calbedor.autoclub.common.view;

import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ScaleImageProgressListener implements ImageLoadingProgressListener {

    final ScaleImageView scaleImageView;

    ScaleImageProgressListener(final ScaleImageView scaleImageView) {
        this.scaleImageView = scaleImageView;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current,
                                 int total) {
        Message msg = Message.obtain();
        msg.what = ScaleImageView.MSG_SET_PROGRESS;
        // Float division, so 512 of 2048 gives 0.25, and a total of 0 gives NaN or Infinity rather
        // than an exception.
        msg.obj = (float) current * 1.0F / (float) total;
        scaleImageView.handler.sendMessage(msg);
    }
}
