/*
 * Puts the down arrow icon back on the car's arrow view when the verification options popup
 * closes, undoing the up icon set when it opened.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CarVerifyPopupListener parent;
    final ImageView imageView;

    PopupDismissListener(CarVerifyPopupListener adaptr, ImageView view) {
    	parent = adaptr;
    	imageView = view;
    }

    @Override
    public void onDismiss() {
        // 设置箭头图标
        imageView.setImageResource(R.drawable.club_child_topic_btn);
    }
}
