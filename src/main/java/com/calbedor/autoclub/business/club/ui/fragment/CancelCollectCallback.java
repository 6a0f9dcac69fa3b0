/*
 * Applies the result of a request to remove a ClubFragment's item from favorites. Both
 * AccountCallback methods cast the result to CommonResultEntity and pass it on. On success, and
 * only while the fragment is attached, it clears collected, puts the uncollected icon on
 * favoriteButton and shows a success toast. On failure it shows the entity's message, or a default
 * retry text when the entity is null. Failure always re-enables the button; success re-enables it
 * only when the fragment is attached.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

class CancelCollectCallback implements AccountCallback {
    final ClubFragment fragment;

    CancelCollectCallback(ClubFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Object obj, String errMsg) {
        onCancelFailure((CommonResultEntity) obj, errMsg);
    }

    @Override
    public void onSuccess(Object obj) {
        onCancelSuccess((CommonResultEntity) obj);
    }



    public void onCancelSuccess(CommonResultEntity entity) {
        // Views and collected change only while the fragment is attached.
        if (fragment.isAdded()) {
            fragment.collected = false;
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collect);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fragment.favoriteButton.setCompoundDrawables(null, null, drawable,null);
            ToastUtils.showToastWithStatus(MyApplication.getAppContext(), "取消成功", AHToastTips.ToastStatus.SUCCESS);
            fragment.favoriteButton.setEnabled(true);
        }

    }

    public void onCancelFailure(CommonResultEntity entity, String errMsg) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        ToastUtils.showToastWithStatus(MyApplication.
                 getAppContext(),(entity==null )? "取消失败,请重试":String.valueOf(entity.getMessage()), AHToastTips.ToastStatus.ERROR);
        fragment.favoriteButton.setEnabled(true);
    }
}
