/*
 * Handles the verification code request for third-party registration. Success schedules a
 * ThirdPartyRegisterCountdownTask on a new Timer, first after 100 ms and then every second.
 * Failure shows an error toast and re-enables btnSendVerCode.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

import java.util.Timer;

class ThirdPartyRegisterCodeCallback implements AccountCallback {
    final AccountThirdPartyRegisterFragment thirdPartyRegisterFragment;

    ThirdPartyRegisterCodeCallback(AccountThirdPartyRegisterFragment thirdPartyRegisterFragment) {
        this.thirdPartyRegisterFragment = thirdPartyRegisterFragment;
    }

    @Override
    public void onFailure(Object result, String message) {
        showRegisterError((CommonResultEntity) result, message);
    }

    @Override
    public void onSuccess(Object result) {
        startCountdown((CommonResultEntity) result);
    }

    public void startCountdown(CommonResultEntity result) {
        // The timer is kept on the fragment because ThirdPartyRegisterCountdownHandler cancels it
        // when the count goes negative.
        thirdPartyRegisterFragment.timer = new Timer();
        // 设置定时器，倒计时，倒计时间隔为1秒
        thirdPartyRegisterFragment.timer.schedule(new ThirdPartyRegisterCountdownTask(this), 100, 1000);
    }

    public void showRegisterError(CommonResultEntity result, String message) {
        // A null or empty message falls back to a fixed network-failure text.
        ToastUtils.showStatusToast(thirdPartyRegisterFragment.getActivity(), TextUtils.isEmpty(message) ? "网络请求失败,请重试" : message, AHToastTips.ToastStatus.ERROR);
        // 服务器返回失败，重新启用按钮
        thirdPartyRegisterFragment.btnSendVerCode.setEnabled(true);
    }
}
