/*
 * Opens ImageBrowseFragmentActivity to preview one local image, whose file path is stored as the
 * tag of a FrameLayout from CarProfileVerifyFragment.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.autoclub.business.club.ui.activity.ImageBrowseFragmentActivity;

import java.io.File;
import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final CarProfileVerifyFragment fragment;
    final FrameLayout container;

    ImagePreviewClickListener(CarProfileVerifyFragment fragment, FrameLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold a plain file path, because it is wrapped in a File and
        // converted to a file URI below.
        String uriFile = container.getTag().toString();
        Intent mIntent = new Intent();
        mIntent.setClass(fragment.mActivity, ImageBrowseFragmentActivity.class);
        ArrayList<String> pictures = new ArrayList<String>(1);
        Uri uri = Uri.fromFile(new File(uriFile));
        pictures.add(uri.toString());
        mIntent.putStringArrayListExtra("piclist",
                pictures);
        fragment.startActivity(mIntent);
    }
}
