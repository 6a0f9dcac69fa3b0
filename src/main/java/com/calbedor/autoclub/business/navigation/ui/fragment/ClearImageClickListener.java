/*
 * Removes an attached image preview in CarProfileVerifyFragment. It hides the container, clears
 * its tag and detaches the click listeners from both the container and the image.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

class ClearImageClickListener implements View.OnClickListener {
    final CarProfileVerifyFragment fragment;
    final FrameLayout container;
    final ImageView imageView;

    ClearImageClickListener(CarProfileVerifyFragment fragment, FrameLayout container, ImageView imageView) {
        this.fragment = fragment;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        container.setVisibility(View.GONE);
        container.setOnClickListener(null);
        // ImagePreviewClickListener reads a file path from a container's tag, so clearing it
        // leaves no old path behind.
        container.setTag(null);
        imageView.setOnClickListener(null);
    }
}
