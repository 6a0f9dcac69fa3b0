/*
 * Handles the username-binding request of AccountBindingUserNameFragment. Success logs an
 * analytics event and starts AccountCreateLoginCodeTask with the fragment's updateCallback, so
 * that callback receives the next step's result. Failure logs an event and shows an error toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.task.AccountCreateLoginCodeTask;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserNameBindCallback implements TaskCallback<CommonResultEntity> {

    final AccountBindingUserNameFragment fragment;

    UserNameBindCallback(AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultEntity entity) {
        onUserNameBound(entity);
    }

    @Override
    public void onFailure(CommonResultEntity entity, String failureMode) {
        onUserNameFailure(entity, failureMode);
    }

    public void onUserNameBound(CommonResultEntity result) {
        UmengTracker.trackEventWithParam("v101_other_login_register", "登录注册页-绑定用户名-成功");
        new AccountCreateLoginCodeTask(fragment.updateCallback).execute("");
    }

    public void onUserNameFailure(CommonResultEntity result, String message) {
        UmengTracker.trackEventWithParam("v101_other_login_register", "登录注册页-绑定用户名-失败");
        // A null result gets a network-error text. A server message reporting duplicate, occupied
        // data is replaced by a notice that the username already exists, and any other message is
        // shown as is.
        ToastUtils.showToast(fragment.getActivity(), result == null ?
                "网络错误,请重试" : result.getMessage().equals("数据重复（被占用）") ?
                "此用户名已存在" : result.getMessage(), AHToast.ToastState.ERROR);
    }
}
