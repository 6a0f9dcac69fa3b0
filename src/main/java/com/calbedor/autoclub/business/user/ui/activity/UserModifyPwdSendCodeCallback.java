/*
 * Handles the outcome of a verification-code request. Success toasts and starts the activity's
 * VerifyCodeTimer with 60. Failure toasts the result's message, or a fixed retry text when it is
 * null, and re-enables sendCodeButton.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserModifyPwdSendCodeCallback implements TaskCallback {
    final UserModifyPwdActivity activity;

    UserModifyPwdSendCodeCallback(UserModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String message) {
        handleFailure((CommonResultEntity) object, message);
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((CommonResultEntity) object);
    }

    public void handleSuccess(CommonResultEntity result) {
        ToastUtils.show(activity, "申请验证码成功", AHToast.ToastState.SUCCESS);
        // VerifyCodeTimer is an inner class of UserModifyPwdActivity, so it must be created
        // through activity.new and bound to that instance.
        activity.new VerifyCodeTimer(60L).start();
    }

    public void handleFailure(CommonResultEntity result, String message) {
        //发送验证码错误
        ToastUtils.show(activity, result == null ? "网络请求失败,请重试" : result.getMessage(), AHToast.ToastState.ERROR);
        // Re-enabling the button lets the user ask for another code; the success path leaves the
        // button's state alone here.
        activity.sendCodeButton.setEnabled(true);

    }
}
