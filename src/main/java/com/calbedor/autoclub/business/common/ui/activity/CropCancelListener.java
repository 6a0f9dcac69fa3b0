/*
 * Click handler for the crop screen's left title-bar button; it closes the crop activity without
 * setting a result, so the caller receives RESULT_CANCELED.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.view.View;

class CropCancelListener implements View.OnClickListener {
    final EditImageCropActivity activity;

    CropCancelListener(EditImageCropActivity editImageCropActivity) {
        activity = editImageCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
