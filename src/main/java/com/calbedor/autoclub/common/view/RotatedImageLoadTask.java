/*
 * Decodes an image through NativeImageView.decodeImage and rotates it when orientation is not a
 * multiple of 4. It posts a RotatedImageLoadCallback with the rotated and unrotated bitmaps to the
 * view's handler, keeping view.loading true meanwhile.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

/**
 * 加载旋转后的图
 * 
 */
class RotatedImageLoadTask implements Runnable {
	final NativeImageView view;
	final String imageKey;
	final PublishEntity entity;
	final int orientation;
	final int angle;
	final int cacheId;
	private Bitmap rotatedBitmap;

	RotatedImageLoadTask(NativeImageView view, String imageKey,
			PublishEntity entity, int orientation, int angle, int cacheId) {
		this.view = view;
		this.imageKey = imageKey;
		this.entity = entity;
		this.orientation = orientation;
		this.angle = angle;
		this.cacheId = cacheId;
		
	}

	@Override
	public void run() {
		try {
			view.loading = true;
			Bitmap bitmap = NativeImageView.decodeImage(imageKey, entity);
			view.imageKey = entity.getSmallImg();

			if (orientation % 4 != 0) {
				rotatedBitmap = rotate(orientation, angle, bitmap);
			}
			// With orientation a multiple of 4, rotatedBitmap stays null on a fresh task, so the
			// callback relies on the unrotated bitmap.
			Bitmap image = rotatedBitmap;
			view.handler.post(new RotatedImageLoadCallback(this, image,
					bitmap));
			view.loading = false;
		} catch (Exception e) {
			// Failures still post a callback with both bitmaps null, and loading is cleared.
			view.handler.post(new RotatedImageLoadCallback(this, null, null));
			view.loading = false;
		}

	}

	private Bitmap rotate(int orientation, int angle, Bitmap bitmap) {
		if (angle == 0) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// Degrees are angle times orientation about the bitmap's center; for example, angle 90 and
		// orientation 1 on 300x200 turn it 90 degrees about (150, 100).
		matrix.setRotate(angle * orientation, bitmap.getWidth() / 2.0F,
				bitmap.getHeight() / 2.0F);
		try {
			rotatedBitmap = Bitmap
					.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), matrix, true);
			// The source is recycled only if createBitmap produced a different bitmap, since it
			// may return the source unchanged.
			if (bitmap != rotatedBitmap) {
				bitmap.recycle();
				System.gc();
			}
			return rotatedBitmap;
		}catch (OutOfMemoryError e) {
			System.out.println("抛异常1");
			e.printStackTrace();
		}

		return null;
	}

}
