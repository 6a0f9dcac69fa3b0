/*
 * Handles the outcome of the SMS code request for AccountBindingPhoneNumFragment. On success it
 * starts the one-second countdown that CountdownTask feeds into the fragment's handler. On failure
 * it re-enables the send button so the user can ask again, and shows the error.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

import java.util.Timer;

class CodeSendListener implements AccountCallback<CommonResultEntity> {
    final AccountBindingPhoneNumFragment fragment;

    CodeSendListener(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(CommonResultEntity object,
            String callFailureMessage) {
        onCodeFailure(object, callFailureMessage); 
    }

    @Override
    public void onSuccess(CommonResultEntity object) {
        onCodeSent(object);
    }
    public void onCodeSent(CommonResultEntity result) {
        // The new Timer is stored on the fragment so that CountdownHandler can cancel it once the
        // count goes below zero; the first tick comes after 100 ms, and each later tick one second
        // apart.
        fragment.countdownTimer = new Timer();
        fragment.countdownTimer.schedule(new CountdownTask(this), 100, 1000);
    }
    
    public void onCodeFailure(CommonResultEntity result, String errorMsg) {
        // A null result shows the server-error text; otherwise the server's message is shown.
        fragment.sendCodeButton.setEnabled(true);
        ToastUtils
                .showStatusToast(
                        fragment.getActivity(),
                        result == null ? "服务器返回错误,请重试" : result
                                .getMessage(), ToastStatus.ERROR);
    }
}
