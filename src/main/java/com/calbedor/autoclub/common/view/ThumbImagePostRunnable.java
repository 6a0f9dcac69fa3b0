package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.security.StorageState;

/**
 * Applies a loaded thumbnail on the view's handler. Here bitmap is the rotated copy and
 * rotatedBitmap the unrotated load, as the loader passes them.
 */
class ThumbImagePostRunnable implements Runnable {

	ThumbImagePostRunnable(ThumbImageLoadRunnable smallImageLoadRunnable,
			int pos, Bitmap bmpDe, String url2, int rotation2, Bitmap bitmap) {
		this.loader = smallImageLoadRunnable;
		this.index = pos;
		this.bitmap = bmpDe;
		this.url = url2;
		this.rotation = rotation2;
		this.rotatedBitmap = bitmap;
	}

	@Override
	public void run() {
		if (index % 4 != 0) {// 旋转
			if (bitmap != null)
				System.out.println("caching");
			// The key joins url, index and the third value as strings; e.g. "a.jpg", 2, 90 give
			// "a.jpg290".
			StorageState.secondaryItems.remove(url + index + rotation);

			loader.imageView.bitmap = bitmap;
			if (loader.imageView.bitmap != null
					&& !loader.imageView.bitmap.isRecycled())
				loader.imageView
						.setImageBitmap(loader.imageView.bitmap);
		} else {
			// Unrotated images are shown only while the tag equals url plus index.
			if (loader.imageView.getTag().equals(url + index)) {
				if (rotatedBitmap != null)
					System.out.println("caching");
				StorageState.secondaryItems.remove(url + index + rotation);

				loader.imageView.bitmap = rotatedBitmap;
				if (loader.imageView.bitmap != null
						&& !loader.imageView.bitmap.isRecycled())
					loader.imageView
							.setImageBitmap(loader.imageView.bitmap);
			}
		}
	}

	final ThumbImageLoadRunnable loader;
	private final int index;
	private final Bitmap bitmap;
	private final String url;
	private final int rotation;
	private final Bitmap rotatedBitmap;
}
