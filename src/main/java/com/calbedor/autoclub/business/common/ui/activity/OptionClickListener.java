/*
 * Maps a choice in PhotoPicker's option dialog to an action. Item 0 takes a photo using the camera
 * request code, and item 1 picks from the album. Any other position does nothing.
 */
package com.calbedor.autoclub.business.common.ui.activity;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {
    final PhotoPicker picker;

    OptionClickListener(final PhotoPicker photo) {
        picker = photo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0: {
                picker.takePhoto(PhotoPicker.REQUEST_CAMERA);
                break;
            }

            case 1: {
                picker.pickPhoto(PhotoPicker.REQUEST_ALBUM);
                break;
            }
        }
    }
}
