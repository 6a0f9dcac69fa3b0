/*
 * Handles a task result for AccountBindingUserNameFragment. On success it starts UserRegisterTask
 * with the stored login name and password, the result's simple value, the fragment's activity and
 * its loginCallback, which then receives the registration outcome. On failure it shows an error
 * toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.task.UserRegisterTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserNameLoginCallback implements TaskCallback<CommonResultEntity> {

    final AccountBindingUserNameFragment fragment;

    UserNameLoginCallback(AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CommonResultEntity entity) {
        onLoginSuccess(entity);
    }

    @Override
    public void onFailure(CommonResultEntity entity, String failureMode) {
        onLoginFailure(entity, failureMode);
    }

    public void onLoginSuccess(CommonResultEntity result) {
        new UserRegisterTask(fragment.userInfo.getOwnerEntity().getLoginName(),
                fragment.userInfo.getOwnerEntity().getUserPwd(),
                result.getSimpleResult(), fragment.getActivity(), fragment.loginCallback
        ).execute("");
    }

    public void onLoginFailure(CommonResultEntity result, String message) {
        // With no result, the toast asks the user to exit and log in again; otherwise the server's
        // message is shown.
        ToastUtils.showToast(fragment.getActivity(), result == null ?
                "网络错误,请退出重新登录" : result.getMessage(), AHToast.ToastState.ERROR);
    }
}
