/*
 * Applies a loaded bitmap on the handler's thread. A view whose tag no longer equals the requested
 * url drops it, so a reused view keeps its newer image; an untagged view always takes it.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Bitmap;

class ImageSetRunnable implements Runnable {
    final ImageLoadRunnable runnable;
    final Bitmap bitmap;

    ImageSetRunnable(ImageLoadRunnable runnable, Bitmap bitmap) {
        this.runnable = runnable;
        this.bitmap = bitmap;
    }

    public void run() {
        if(runnable.imageView.getTag() != null) {
            if(runnable.imageView.getTag().equals(runnable.url)) {
                runnable.imageView.setImageBitmap(bitmap);
            }
        } else {
            runnable.imageView.setImageBitmap(bitmap);
        }

    }
}
