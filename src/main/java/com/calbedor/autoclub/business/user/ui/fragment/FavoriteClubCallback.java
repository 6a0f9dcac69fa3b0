/*
 * Handles the result of a cancel-favorite account request for FavoriteClubFragment by casting the
 * untyped result to CommonResultEntity and showing a toast. On success the fragment also reloads
 * its data. On failure only the toast appears.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;

class FavoriteClubCallback implements AccountCallback {

    final FavoriteClubFragment fragment;

    FavoriteClubCallback(FavoriteClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object obj, String message) {
        onCancelFavoriteFailure((CommonResultEntity) obj, message);
    }

    @Override
    public void onSuccess(Object obj) {
        onCancelFavoriteSuccess((CommonResultEntity) obj);
    }


    public void onCancelFavoriteSuccess(CommonResultEntity commonResultEntity) {
        ToastUtils.showToastWithFlag(fragment.getActivity(), "取消收藏成功", true);
        fragment.reLoadData();
    }


    public void onCancelFavoriteFailure(CommonResultEntity commonResultEntity, String message) {

        // The message argument is ignored here; a null entity falls back to the fixed
        // network-error text, and otherwise the entity's own message is shown.
        ToastUtils.showToastWithFlag(
                fragment.getActivity(),
                commonResultEntity == null ? "网络错误,请重试" : commonResultEntity.getMessage(),
                false);
    }

}
