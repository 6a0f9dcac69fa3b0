/*
 * Applies an ImageRotateRunnable's result to its NativeImageView. When rotation is not a multiple
 * of 4, the rotated bitmap is used; otherwise the unrotated fallback is used. Either way, the
 * task's key is dropped from AppStateHelper.recordedNames, the chosen bitmap becomes
 * currentBitmap, and it is shown only if it is non-null and not recycled.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

import com.calbedor.autoclub.common.cache.AppStateHelper;

/**
 * 图片加载回调，更新图片
 * 
 */
class ImageLoadCallback implements Runnable {
	final ImageRotateRunnable task;
	final Bitmap bitmap;
	final Bitmap fallbackBitmap;

	ImageLoadCallback(ImageRotateRunnable task, Bitmap bitmap, Bitmap fallbackBitmap) {
		this.task = task;
		this.bitmap = bitmap;
		this.fallbackBitmap = fallbackBitmap;
	}

	@Override
	public void run() {
		if (task.rotation % 4 != 0) {
			if (bitmap != null) {
				System.out.println("caching");
			}
			AppStateHelper.recordedNames.remove(task.url + task.rotation
					+ task.extra);

			((NativeImageView) task.imageView).currentBitmap = bitmap;
			if (((NativeImageView) task.imageView).currentBitmap != null
					&& !((NativeImageView) task.imageView).currentBitmap.isRecycled()) {
				task.imageView
						.setImageBitmap(((NativeImageView) task.imageView).currentBitmap);
			}

		} else {
			// The fallback is applied only while the view's tag, which must be non-null here,
			// still equals url plus rotation, so a view that has moved on keeps its image.
			if (task.imageView.getTag().equals(task.url + task.rotation)) {
				if (fallbackBitmap != null) {
					System.out.println("caching");
				}
				AppStateHelper.recordedNames.remove(task.url + task.rotation
						+ task.extra);

				((NativeImageView) task.imageView).currentBitmap = fallbackBitmap;
				if (((NativeImageView) task.imageView).currentBitmap != null
						&& !((NativeImageView) task.imageView).currentBitmap
								.isRecycled()) {
					task.imageView
							.setImageBitmap(((NativeImageView) task.imageView).currentBitmap);
				}

			}
		}
	}
}
