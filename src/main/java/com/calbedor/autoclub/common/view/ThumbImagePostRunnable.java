package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.security.StorageState;

/**
 * Applies a loaded thumbnail on the view's handler: rotatedBitmap is the rotated copy and bitmap
 * the load as decoded.
 */
class ThumbImagePostRunnable implements Runnable {

	ThumbImagePostRunnable(ThumbImageLoadRunnable loadRunnable,
			int rotateCount, Bitmap rotatedBitmap, String url, int position, Bitmap bitmap) {
		this.loader = loadRunnable;
		this.rotateCount = rotateCount;
		this.rotatedBitmap = rotatedBitmap;
		this.url = url;
		this.position = position;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (rotateCount % 4 != 0) {// 旋转
			if (rotatedBitmap != null)
				System.out.println("caching");
			// The key joins url, rotateCount and position as strings; e.g. "a.jpg", 2, 5 give
			// "a.jpg25".
			StorageState.secondaryItems.remove(url + rotateCount + position);

			loader.imageView.bitmap = rotatedBitmap;
			if (loader.imageView.bitmap != null
					&& !loader.imageView.bitmap.isRecycled())
				loader.imageView
						.setImageBitmap(loader.imageView.bitmap);
		} else {
			// Unrotated images are shown only while the tag equals url plus rotateCount.
			if (loader.imageView.getTag().equals(url + rotateCount)) {
				if (bitmap != null)
					System.out.println("caching");
				StorageState.secondaryItems.remove(url + rotateCount + position);

				loader.imageView.bitmap = bitmap;
				if (loader.imageView.bitmap != null
						&& !loader.imageView.bitmap.isRecycled())
					loader.imageView
							.setImageBitmap(loader.imageView.bitmap);
			}
		}
	}

	final ThumbImageLoadRunnable loader;
	private final int rotateCount;
	private final Bitmap rotatedBitmap;
	private final String url;
	private final int position;
	private final Bitmap bitmap;
}
