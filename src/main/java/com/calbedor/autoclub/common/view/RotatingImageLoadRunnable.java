package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

/**
 * Loads and saves the image in the background. When index is not a multiple of 4 it is rotated,
 * and both versions are posted to the view's handler.
 */
class RotatingImageLoadRunnable implements Runnable {
	
	RotatingImageLoadRunnable(NativeImageView nativeImageView, String item,
			PublishEntity pe, int i, int rotation, int curWidth) {
		this.imageView = nativeImageView;
		this.url = item;
		this.entity = pe;
		this.index = i;
		this.rotation = rotation;
		this.flag = curWidth;
	}

	@Override
	public void run() {
		try {
			// reloadDone is true while loading, and turns false after posting or on any exception.
			imageView.reloadDone = true;
			Bitmap bitmap = NativeImageView.loadBitmapAndSaveImage(url, entity);
			if (index%4!=0) {
				rotatedBitmap = rotateBitmap(index, rotation, bitmap);
			}
			Bitmap bmpDe = rotatedBitmap;
			imageView.handler.post(
							new RotatingImagePostRunnable(this, index, 
									bmpDe, url, flag, bitmap));
			imageView.reloadDone = false;
		} catch (Exception e1) {
			e1.printStackTrace();
			imageView.reloadDone = false;
		}
	}
	

	private Bitmap rotateBitmap(int pos, int rotation, Bitmap bmp) {
		Bitmap bitmap = null;
		if(rotation == 0 || bmp ==null){
			bitmap=null;
		}else{
			Matrix m = new Matrix();
			// The angle is pos times rotation, about the image centre; e.g. pos 1 with rotation 90
			// gives 90 degrees.
			m.setRotate(pos * rotation, (float)bmp.getWidth() / 2, (float)bmp.getHeight() / 2);
			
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
	private final int index;
	private final int rotation;
	private final int flag;
}
