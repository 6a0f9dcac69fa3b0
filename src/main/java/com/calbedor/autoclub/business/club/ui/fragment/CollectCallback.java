/*
 * Applies the result of a request to add a ClubFragment's item to favorites, in the same way as
 * the cancel callback. Results are cast to CommonResultEntity and passed on. On success, and only
 * while the fragment is attached, it sets collected, shows the collected icon on favoriteButton
 * and a success toast. On failure it shows a fixed retry message, whatever the entity holds.
 * Failure always re-enables the button; success re-enables it only when the fragment is attached.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

class CollectCallback implements AccountCallback {
    final ClubFragment fragment;

    CollectCallback(ClubFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Object obj, String errMsg) {
        onCollectFailure((CommonResultEntity) obj, errMsg);
    }

    @Override
    public void onSuccess(Object obj) {
        onCollectSuccess((CommonResultEntity) obj);
    }



    public void onCollectSuccess(CommonResultEntity entity) {
        // Views and collected change only while the fragment is attached.
        if (fragment.isAdded()) {
            fragment.collected = true;
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collected);
            // Bounds must be set before setCompoundDrawables, or the icon has zero size and is not
            // drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fragment.favoriteButton.setCompoundDrawables(null, null, drawable, null);
            ToastUtils.showToastWithStatus(MyApplication.
                            getAppContext(), "收藏成功",
                    AHToastTips.ToastStatus.SUCCESS);
            fragment.favoriteButton.setEnabled(true);
        }
    }

    public void onCollectFailure(CommonResultEntity entity, String errMsg) {
        ToastUtils.showToastWithStatus(MyApplication.
                getAppContext(), "收藏失败,请重试",
                AHToastTips.ToastStatus.ERROR);
        fragment.favoriteButton.setEnabled(true);
    }
}
