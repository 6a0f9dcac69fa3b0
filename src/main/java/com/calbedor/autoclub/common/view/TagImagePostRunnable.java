/*
 * Sets the decoded bitmap on the view, on the handler's thread. This happens only when the view is
 * untagged or its tag equals its imagePath at that moment.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

class TagImagePostRunnable implements Runnable {
	
	TagImagePostRunnable(TagImageLoadRunnable loadRunnable, Bitmap bitmap) {
		this.loader = loadRunnable;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
			if (loader.imageView.getTag() != null) {
				if (loader.imageView.getTag().equals(
							loader.imageView.imagePath)) {
					loader.imageView.setImageBitmap(bitmap);
				}
			} else {
				loader.imageView.setImageBitmap(bitmap);
			}
	}

	final TagImageLoadRunnable loader;
	private final Bitmap bitmap;
}
