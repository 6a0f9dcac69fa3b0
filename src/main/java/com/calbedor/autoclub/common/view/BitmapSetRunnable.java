/*
 * Runs on the image view's handler and sets the decoded bitmap, unless the view's tag now holds a
 * different url.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable{
	
	BitmapSetRunnable(BitmapLoadRunnable loadRunnable, String url, Bitmap bitmap) {
		this.loader = loadRunnable;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// only show the bitmap if the view still belongs to this url
		if (loader.imageView.getTag() != null) {
			if (loader.imageView.getTag().equals(url)) {
				loader.imageView.setImageBitmap(bitmap);
			}
		} else {
			// An untagged view takes any result, so the url check only applies once a tag is set.
			loader.imageView.setImageBitmap(bitmap);
		}
	}
	
	final BitmapLoadRunnable loader;
	private final String url;
	private final Bitmap bitmap;
}
