/*
 * Handles the outcome of removing a club from favorites. It casts the task's result to
 * CommonResultEntity and passes it to a success or failure handler, each of which shows a toast on
 * the club favorites fragment. Success also calls the fragment's reLoadData.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;

class FavoriteClubCancelCallback implements TaskCallback {
    final FavoriteClubFragment fragment;

    FavoriteClubCancelCallback(FavoriteClubFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(Object result, String error) {
        this.handleCancelFailure(((CommonResultEntity)result), error);
    }

    public void onSuccess(Object result) {
        this.handleCancelSuccess(((CommonResultEntity)result));
    }

    public void handleCancelSuccess(CommonResultEntity result) {
        ToastUtils.show(this.fragment.getActivity(), "取消收藏成功", true);
        this.fragment.reLoadData();
    }

    public void handleCancelFailure(CommonResultEntity result, String error) {
        Activity activity = this.fragment.getActivity();
        // A null result gets a fixed network-error message; otherwise the server's own message is
        // shown.
        String message = result == null?"网络错误,请重试":result.getMessage();
        ToastUtils.show(activity, message, false);
    }
}
