/*
 * Universal Image Loader callbacks for the scale image view. They keep its loading flag in step
 * with each load and set its defaultImage and porterDuffMode flags according to the outcome.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ScaleImageLoadingListener implements ImageLoadingListener {

    final ScaleImageView scaleImageView;

    ScaleImageLoadingListener(final ScaleImageView scaleImageView) {
        this.scaleImageView = scaleImageView;
    }

    @Override
    public void onLoadingStarted(String imgUrl, View view) {
        scaleImageView.loading = true;
    }

    @Override
    public void onLoadingFailed(String imgUrl, View view,
                                FailReason failReason) {
        scaleImageView.loading = false;
        // Failure and cancellation both clear loading and defaultImage.
        scaleImageView.defaultImage = false;
    }

    @Override
    public void onLoadingComplete(String imgUrl, View view,
                                  Bitmap loadedImage) {
        scaleImageView.loading = false;
        // A null bitmap on completion only clears loading; the other flags and the current image
        // stay as they were.
        if (loadedImage != null) {
            scaleImageView.porterDuffMode = false;
            scaleImageView.defaultImage = true;
            scaleImageView.setImageBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imgUrl, View view) {
        scaleImageView.defaultImage = false;
        scaleImageView.loading = false;
    }
}
