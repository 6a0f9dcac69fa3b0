/*
 * Receives the result of the task that UserInfoOptionOneClickListener starts. On success it shows
 * sexOptions[0] in sexView, shows option one, hides option two, and toasts success. On failure it
 * only toasts an error, so the views keep their previous selection. It reaches the activity and
 * both views through the parent listener.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserInfoOptionOneCallback implements TaskCallback {
    final UserInfoOptionOneClickListener parent;

    UserInfoOptionOneCallback(UserInfoOptionOneClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object object, String message) {
        // A null object passes this cast, but an object of any other type throws
        // ClassCastException.
        handleFailure((CommonResultEntity) object, message);
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((CommonResultEntity) object);
    }

    public void handleSuccess(CommonResultEntity result) {
        parent.activity.sexView.setText(parent.activity.sexOptions[0]);
        parent.optionOneView.setVisibility(View.VISIBLE);
        parent.optionTwoView.setVisibility(View.INVISIBLE);
        ToastUtils.show(parent.activity, R.string.modify_success, AHToast.ToastState.SUCCESS);
    }

    public void handleFailure(CommonResultEntity result, String message) {
        ToastUtils.show(parent.activity, R.string.modify_failed, AHToast.ToastState.ERROR);
    }
}
