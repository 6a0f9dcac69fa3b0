/*
 * A posted task that captures the content of the activity beneath the current one and sets it as
 * the fragment container's background. It sets shadowShown so that releaseBackground later clears
 * that background.
 */
package com.calbedor.autoclub.swipeslide;

import android.graphics.drawable.BitmapDrawable;

class ScreenshotBackgroundTask implements Runnable {

    final SwipeSlideHelper helper;

    ScreenshotBackgroundTask(SwipeSlideHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Skipped when a screenshot already exists, including the ColorDrawable that
        // resetScreenshot installs.
        if (helper.screenshot == null) {
            helper.screenshot = new BitmapDrawable(SlideUtils.captureContent());
            helper.fragmentContainer.setBackgroundDrawable(helper.screenshot);
            helper.shadowShown = true;
        }
    }
}
