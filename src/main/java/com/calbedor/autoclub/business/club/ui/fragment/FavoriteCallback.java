/*
 * Handles the result of a favorite request for a TopicFragment. On success it marks the topic
 * favorited, swaps the favorite view's left icon and shows a success toast. On failure it shows
 * the message passed in as an error toast. onSuccess and onFailure cast the untyped result to
 * CommonResultEntity and forward it to the typed handlers.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

/**
 * 收藏回调处理类
 */
class FavoriteCallback implements TaskCallback {
    final TopicFragment fragment;

    FavoriteCallback(TopicFragment f) {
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
        // Skips UI work once the fragment is detached, since getResources needs an attached
        // fragment.
        if (fragment.isAdded()) {
            fragment.isFavorited = true;
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.topic_more_favorite);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            fragment.favoriteView.setCompoundDrawables(drawable, null, null, null);
            ToastUtils.showToast(fragment.getActivity(), "\u6536\u85cf\u6210\u529f", AHToast.ToastState.SUCCESS);
        }
    }

    public void handleFailure(CommonResultEntity entity, String message) {
        ToastUtils.showToast(fragment.getActivity(), message, AHToast.ToastState.ERROR);
    }

}
