/*
 * Shows a loaded thumbnail on its NativeImageView. A view with no tag always takes the bitmap; a
 * tagged view takes it only if the tag still equals imageKey.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

class ImageSetCallback implements Runnable {
	final ImageProcessTask task;
	final Bitmap bitmap;

	ImageSetCallback(ImageProcessTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (task.view.getTag() != null) {
			if (task.view.getTag().equals(((NativeImageView) task.view).imageKey)) {
				task.view.setImageBitmap(bitmap);
			}
		} else {
			task.view.setImageBitmap(bitmap);
		}

	}
}
