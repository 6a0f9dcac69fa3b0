/*
 * Handles the photo source dialog for CarProfileVerifyFragment. Item 0 starts the camera through
 * the fragment, and item 1 opens SelectDirectoryActivity with image_choice_mode set to 1. Both
 * paths use the same requestCode, so the result returns to the fragment.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.calbedor.autoclub.business.club.ui.activity.SelectDirectoryActivity;
import com.calbedor.autoclub.common.security.StorageState;

/**
 * 图片选择对话框listener
 */
class PhotoChoiceDialogListener implements DialogInterface.OnClickListener {

    final CarProfileVerifyFragment fragment;
    final int requestCode;

    PhotoChoiceDialogListener(CarProfileVerifyFragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.launchCamera(requestCode);
                break;

            case 1:
                Intent photothief = new Intent();
                photothief.setClass(fragment.getActivity(),
                        SelectDirectoryActivity.class);

                photothief.putExtra("image_choice_mode", 1);
                // A fragment's startActivityForResult accepts only the lower 16 bits of a request
                // code, so the mask keeps it in range; for example, 0x10003 becomes 0x0003.
                fragment.startActivityForResult(photothief, requestCode&0x0000ffff);
                // StorageState.items is static shared state, and it is emptied only after the
                // picker has been launched.
                StorageState.items.clear();
                break;
        }
    }
}
