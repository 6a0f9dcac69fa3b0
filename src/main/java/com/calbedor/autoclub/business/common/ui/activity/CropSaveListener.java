/*
 * Click handler for the crop screen's right title-bar text; it starts saving the current crop
 * through the activity's background task.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.view.View;

class CropSaveListener implements View.OnClickListener {
    final EditImageCropActivity activity;

    CropSaveListener(EditImageCropActivity editImageCropActivity) {
        activity = editImageCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.saveCrop();
    }
}
