/*
 * Decodes a thumbnail of the view's current imagePath at its recorded width and height. It then
 * posts a TagImagePostRunnable with the bitmap to the view's handler.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.util.ImageUtils;

class TagImageLoadRunnable implements Runnable {

	TagImageLoadRunnable(NativeImageView nativeImageView) {
		this.imageView = nativeImageView;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.getInstance()
				.decodeThumbnail(
						imageView.imagePath, imageView.recordWidth, imageView.recordHeight);
		imageView.handler.post(new TagImagePostRunnable(this, bitmap));
	}

	final NativeImageView imageView;
}
