/*
 * Loads a thumbnail of the given size from the url through ImageUtils on whatever thread runs it.
 * It then posts the bitmap to the image view's handler, where ImageSetRunnable applies it only if
 * the view still matches the url.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.image.ImageUtils;

class ImageLoadRunnable implements Runnable {
    final NativeImageView imageView;
    final String url;
    final int width;
    final int height;

    ImageLoadRunnable(NativeImageView imageView, String url, int width, int height) {
        this.imageView = imageView;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public void run() {
        Bitmap bitmap = ImageUtils.getInstance().loadThumbnail(url, width, height);
        imageView.handler.post(new ImageSetRunnable(this, bitmap));
    }
}
