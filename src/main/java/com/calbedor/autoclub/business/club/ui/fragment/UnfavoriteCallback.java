/*
 * Handles the result of an unfavorite request for a TopicFragment, mirroring the favorite
 * callback. Success clears isFavorited, restores the unfavorited icon and shows a success toast.
 * Failure shows a fixed error toast and ignores the message passed in. The untyped result is cast
 * to CommonResultEntity before forwarding.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

/**
 * 取消收藏回调处理类
 */
class UnfavoriteCallback implements TaskCallback {
    final TopicFragment fragment;

    UnfavoriteCallback(TopicFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((CommonResultEntity) object);
    }

    @Override
    public void onFailure(Object object, String message) {
        handleFailure((CommonResultEntity) object, message);
    }

    public void handleSuccess(CommonResultEntity entity) {
        // Guarded so no resources or views are touched after the fragment is detached.
        if (fragment.isAdded()) {
            fragment.isFavorited = false;
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.topic_more_unfavorite);
            // Bounds must be set because setCompoundDrawables uses them as given.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fragment.favoriteView.setCompoundDrawables(drawable, null, null, null);
            ToastUtils.showToast(fragment.getActivity(), "\u53d6\u6d88\u6210\u529f", AHToast.ToastState.SUCCESS);
        }
    }

    public void handleFailure(CommonResultEntity entity, String message) {
        ToastUtils.showToast(fragment.getActivity(), "\u53d6\u6d88\u5931\u8d25,\u8bf7\u91cd\u8bd5",
                AHToast.ToastState.ERROR);
    }

}
