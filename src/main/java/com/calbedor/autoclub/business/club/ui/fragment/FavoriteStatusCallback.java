/*
 * Applies the favorite status fetched for a TopicFragment, setting the fragment's isFavorited flag
 * and the favorite view's left icon together so they agree. The untyped result is cast to
 * CommonResultEntity and forwarded, and a failure changes nothing.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;

/**
 * 收藏状态获取回调
 */
class FavoriteStatusCallback implements TaskCallback {
    final TopicFragment fragment;

    FavoriteStatusCallback(TopicFragment f) {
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
        if (fragment.isAdded()) {
            // Only the exact string "true" counts as favorited; any other value, including null,
            // takes the unfavorited branch.
            if ("true".equals(entity.getSimpleResult())) {
                fragment.isFavorited = true;
                Drawable drawable = fragment.getResources().getDrawable(R.drawable.topic_more_favorite);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fragment.favoriteView.setCompoundDrawables(drawable, null, null, null);
            } else {
                fragment.isFavorited = false;
                Drawable drawable = fragment.getResources().getDrawable(R.drawable.topic_more_unfavorite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                fragment.favoriteView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    public void handleFailure(CommonResultEntity entity, String message) {
    }

}
