/*
 * Reacts to the third-party register fragment's verification-code request: success starts a
 * countdown timer driving ThirdPartyCountdownTask, failure shows a toast and re-enables the
 * send-code button so the user can ask again.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

import java.util.Timer;

class ThirdPartyVerifyCodeCallback implements TaskCallback {
    final AccountThirdPartyRegisterFragment fragment;

    ThirdPartyVerifyCodeCallback(final AccountThirdPartyRegisterFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(final Object data, final String message) {
        this.onCodeFailure((CommonResultEntity) data, message);
    }

    @Override
    public void onSuccess(final Object data) {
        this.onCodeSent((CommonResultEntity) data);
    }

    public void onCodeSent(final CommonResultEntity result) {
        // A fresh Timer replaces the fragment's countdownTimer field; the result itself is unused,
        // and the task first runs after 100 ms, then every 1000 ms.
        this.fragment.countdownTimer = new Timer();
        this.fragment.countdownTimer.schedule(new ThirdPartyCountdownTask(this), 100L, 1000L);
    }

    public void onCodeFailure(final CommonResultEntity result, final String message) {
        String displayMessage = "网络请求失败,请重试";
        // A null or empty message falls back to the fixed default text.
        if (!TextUtils.isEmpty(message)) {
            displayMessage = message;
        }
        ToastUtils.showToast(this.fragment.getActivity(), displayMessage, AHToast.ToastState.ERROR);
        this.fragment.sendCodeButton.setEnabled(true);
    }
}
