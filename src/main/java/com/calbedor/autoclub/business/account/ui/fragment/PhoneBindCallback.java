/*
 * Handles the outcome of the phone-number binding request for AccountBindingPhoneNumFragment; both
 * TaskCallback methods forward to named handlers. Success records an analytics event, sets the
 * owner's user state to 0, runs the shared login handling, then opens MainActivity and closes the
 * account activity group. Failure records an event and shows an error toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class PhoneBindCallback implements TaskCallback<CommonResultEntity> {

    final AccountBindingPhoneNumFragment fragment;

    PhoneBindCallback(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultEntity entity) {
        onBindSuccess(entity);
    }

    @Override
    public void onFailure(CommonResultEntity entity, String failureMode) {
        onBindFailure(entity, failureMode);
    }

    public void onBindSuccess(CommonResultEntity result) {
        UmengTracker.trackEventWithParam("v101_other_login_register", "登录注册页-绑定手机号-提交-成功");
        // Set before the activity check, so the stored user info changes even when the fragment is
        // no longer attached.
        fragment.userInfo.getOwnerEntity().setUserState(0);
        Activity activity = fragment.getActivity();
        // Without an attached activity, nothing after the state change happens: no login handling,
        // navigation or closing of screens.
        if (activity == null) {
            return;
        }
        AccountLoginFragment.handleLoginResult(activity, fragment.userInfo);
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtra("PageFrom", "AccountBindingPhoneNumFragment");
        activity.setResult(Activity.RESULT_OK);
        activity.startActivity(intent);
        MyApplication.getInstance().finishActivityGroup("AccountActivity");
    }

    public void onBindFailure(CommonResultEntity result, String message) {
        UmengTracker.trackEventWithParam("v101_other_login_register", "登录注册页-绑定手机号-提交-失败");
        // A null result gets a generic network-error text; otherwise the server's own message is
        // shown.
        ToastUtils.showToast(fragment.getActivity(), result == null ?
                "网络错误,请重试" : result.getMessage(), AHToast.ToastState.ERROR);
    }
}
