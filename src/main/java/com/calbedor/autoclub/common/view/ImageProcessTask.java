/*
 * Loads a thumbnail for the NativeImageView's imageKey at thumbWidth by thumbHeight, then posts an
 * ImageSetCallback to the view's handler to display it.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.image.ImageUtils;

class ImageProcessTask implements Runnable {
	final NativeImageView view;

	ImageProcessTask(NativeImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.getInstance().loadThumbnail(
				((NativeImageView) view).imageKey, ((NativeImageView) view).thumbWidth,
				((NativeImageView) view).thumbHeight);
		((NativeImageView) view).handler.post(new ImageSetCallback(this, bitmap));
	}
}
