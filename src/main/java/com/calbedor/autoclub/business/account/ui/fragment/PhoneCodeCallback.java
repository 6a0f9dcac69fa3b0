/*
 * Reacts to the verification-code request of AccountBindingPhoneNumFragment. On success it starts
 * a repeating countdown timer and stores it on the fragment. On failure it enables the send button
 * again and shows an error toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

import java.util.Timer;

class PhoneCodeCallback implements TaskCallback<CommonResultEntity> {

    final AccountBindingPhoneNumFragment fragment;

    PhoneCodeCallback(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultEntity entity) {
        onCodeSent(entity);
    }

    @Override
    public void onFailure(CommonResultEntity entity, String failureMode) {
        onCodeFailure(entity, failureMode);
    }

    public void onCodeSent(CommonResultEntity result) {
        fragment.countdownTimer = new Timer();
        // CountdownTask first runs after 100 ms and then every 1000 ms on the Timer's own
        // background thread, not the UI thread.
        fragment.countdownTimer.schedule(new CountdownTask(this), 100, 1000);
    }

    public void onCodeFailure(CommonResultEntity result, String message) {
        fragment.sendCodeButton.setEnabled(true);
        ToastUtils.showToast(fragment.getActivity(), result == null ?
                "服务器返回错误,请重试" : result.getMessage(), AHToast.ToastState.ERROR);
    }
}
