/*
 * Receives the result of the task that UserInfoOptionTwoClickListener starts. On success it shows
 * sexOptions[1] in sexView, hides option one, shows option two, and toasts success. On failure it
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

class UserInfoOptionTwoCallback implements TaskCallback {
    final UserInfoOptionTwoClickListener parent;

    UserInfoOptionTwoCallback(UserInfoOptionTwoClickListener parent) {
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
        parent.activity.sexView.setText(parent.activity.sexOptions[1]);
        parent.optionOneView.setVisibility(View.INVISIBLE);
        parent.optionTwoView.setVisibility(View.VISIBLE);
        ToastUtils.show(parent.activity, R.string.modify_success, AHToast.ToastState.SUCCESS);
    }

    public void handleFailure(CommonResultEntity result, String message) {
        ToastUtils.show(parent.activity, R.string.modify_failed, AHToast.ToastState.ERROR);
    }
}
