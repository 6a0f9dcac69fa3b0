/*
 * Delivers a RotatedImageLoadTask's result. It uses the rotated bitmap when orientation is not a
 * multiple of 4 and the unrotated fallback otherwise. In both cases it removes imageKey plus
 * orientation plus cacheId from AppStateHelper.recordedNames, sets currentBitmap, and displays it
 * only if it is non-null and not recycled.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.cache.AppStateHelper;

class RotatedImageLoadCallback implements Runnable {
	final RotatedImageLoadTask task;
	final Bitmap bitmap;
	final Bitmap fallbackBitmap;

	RotatedImageLoadCallback(RotatedImageLoadTask task, Bitmap bitmap,
			Bitmap fallbackBitmap) {
		this.task = task;
		this.bitmap = bitmap;
		this.fallbackBitmap = fallbackBitmap;
	}

	@Override
	public void run() {
		if (task.orientation % 4 != 0) {
			if (bitmap != null) {
				System.out.println("caching");
			}
			AppStateHelper.recordedNames.remove(task.imageKey + task.orientation
					+ task.cacheId);

			((NativeImageView) task.view).currentBitmap = bitmap;
			if (((NativeImageView) task.view).currentBitmap != null
					&& !((NativeImageView) task.view).currentBitmap.isRecycled()) {
				task.view
						.setImageBitmap(((NativeImageView) task.view).currentBitmap);
			}

		} else {
			// The fallback is applied only while the non-null view tag still equals imageKey plus
			// orientation, so a view tagged for another image is left untouched.
			if (task.view.getTag().equals(task.imageKey + task.orientation)) {
				if (fallbackBitmap != null) {
					System.out.println("caching");
				}
				AppStateHelper.recordedNames.remove(task.imageKey
						+ task.orientation + task.cacheId);

				((NativeImageView) task.view).currentBitmap = fallbackBitmap;
				if (((NativeImageView) task.view).currentBitmap != null
						&& !((NativeImageView) task.view).currentBitmap
								.isRecycled()) {
					task.view
							.setImageBitmap(((NativeImageView) task.view).currentBitmap);
				}

			}
		}

	}

}
