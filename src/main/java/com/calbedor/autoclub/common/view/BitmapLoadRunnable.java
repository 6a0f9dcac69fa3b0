/*
 * Decodes a thumbnail of url scaled to width and height, then posts a BitmapSetRunnable with the
 * result to the image view's handler, so the view is set on that handler's thread.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.util.ImageUtils;

class BitmapLoadRunnable implements Runnable{
	
	BitmapLoadRunnable(NativeImageView nativeImageView, String url, int width, int height) {
		this.imageView = nativeImageView;
		this.url = url;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.getInstance()
				.decodeThumbnail(
						url, width, height);
		imageView.handler.post(new BitmapSetRunnable(this, url, bitmap));
	}

	final NativeImageView imageView;
	private final String url;
	private final int width;
	private final int height;
}
