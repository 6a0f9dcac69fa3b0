/*
 * Loads a bitmap for a PublishEntity, rotates it when asked and posts the result to the view's
 * handler through ImageLoadCallback. The view's loading flag is true while this runs and is reset
 * after posting or on any Exception.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class ImageRotateRunnable implements Runnable {
    final NativeImageView imageView;
    final String url;
    private Bitmap rotatedBitmap;
    final PublishEntity entity;
    final int rotation;
    final int angle;
    final int extra;

    ImageRotateRunnable(NativeImageView imageView, String url, PublishEntity entity, int rotation, int angle, int extra) {
        this.imageView = imageView;
        this.url = url;
        this.entity = entity;
        this.rotation = rotation;
        this.angle = angle;
        this.extra = extra;
    }

    public void run() {
        try {
            imageView.loading = true;
            Bitmap rotatedBitmap1 = NativeImageView.loadBitmap(url, entity);
            // Rotation counts quarter steps; multiples of 4, such as 0 or 4, skip rotating and
            // leave the rotated bitmap null.
            if (rotation % 4 != 0) {
                rotatedBitmap = rotateBitmap(rotation, angle, rotatedBitmap1);
            }

            final Bitmap rotatedBitmap2 = rotatedBitmap;

            // The callback receives the rotated bitmap, or null, alongside the bitmap as first
            // loaded.
            imageView.handler.post(new ImageLoadCallback(this, rotatedBitmap2, rotatedBitmap1));
            imageView.loading = false;
        } catch (Exception e) {
            imageView.loading = false;
        }
    }

    /**
     * Turns the bitmap by angle times rotation degrees about its center; for example, angle 90
     * with rotation 3 gives 270. Returns null when angle is 0, the bitmap is null or memory runs
     * out.
     */
    private Bitmap rotateBitmap(int rotation, int angle, Bitmap bitmap1) {
        Bitmap rotatedBitmap1 = null;
        if (angle != 0 && bitmap1 != null) {
            Matrix m = new Matrix();
            m.setRotate(angle * rotation, (float) bitmap1.getWidth() / 2.0f, (float) bitmap1.getHeight() / 2.0f);

            try {
                rotatedBitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), m, true);
                // createBitmap can return the same instance, so only a distinct source is
                // recycled.
                if (bitmap1 != rotatedBitmap) {
                    bitmap1.recycle();
                    System.gc();
                }

                rotatedBitmap1 = rotatedBitmap;
            } catch (OutOfMemoryError e) {
                System.out.println("抛异常1");
                e.printStackTrace();
            }
        }

        return rotatedBitmap1;
    }
}
