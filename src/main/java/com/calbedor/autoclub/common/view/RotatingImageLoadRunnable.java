package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

/**
 * Loads and saves the image in the background. When rotateCount is not a multiple of 4 it is
 * rotated, and both versions are posted to the view's handler.
 */
class RotatingImageLoadRunnable implements Runnable {
	
	RotatingImageLoadRunnable(NativeImageView nativeImageView, String url,
			PublishEntity entity, int rotateCount, int rotation, int position) {
		this.imageView = nativeImageView;
		this.url = url;
		this.entity = entity;
		this.rotateCount = rotateCount;
		this.rotation = rotation;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			// reloadDone is true while loading, and turns false after posting or on any exception.
			imageView.reloadDone = true;
			Bitmap bitmap = NativeImageView.loadBitmapAndSaveImage(url, entity);
			if (rotateCount%4!=0) {
				rotatedBitmap = rotateBitmap(rotateCount, rotation, bitmap);
			}
			imageView.handler.post(
							new RotatingImagePostRunnable(this, rotateCount, 
									rotatedBitmap, url, position, bitmap));
			imageView.reloadDone = false;
		} catch (Exception e1) {
			e1.printStackTrace();
			imageView.reloadDone = false;
		}
	}
	

	private Bitmap rotateBitmap(int count, int rotation, Bitmap bmp) {
		Bitmap bitmap = null;
		if(rotation == 0 || bmp ==null){
			bitmap=null;
		}else{
			Matrix m = new Matrix();
			// The angle is count times rotation, about the image centre; e.g. count 1 with rotation
			// 90 gives 90 degrees.
			m.setRotate(count * rotation, (float)bmp.getWidth() / 2, (float)bmp.getHeight() / 2);
			
			try{
				bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
				rotatedBitmap = bitmap;
				// createBitmap may return the source itself, so the source is recycled only when a
				// new bitmap was made.
				if (bmp != rotatedBitmap) {
					bmp.recycle();
					bmp = null;
					System.gc();
				}
				bitmap = rotatedBitmap;
			}catch (OutOfMemoryError error){
				bitmap=null;
				System.out.println("抛异常1");
				error.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private Bitmap rotatedBitmap;
	
	final NativeImageView imageView;
	private final String url;
	private final PublishEntity entity;
	private final int rotateCount;
	private final int rotation;
	private final int position;
}
