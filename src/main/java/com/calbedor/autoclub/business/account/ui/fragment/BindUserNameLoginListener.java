/*
 * Handles the outcome of the login-code request for AccountBindingUserNameFragment. On success it
 * starts UserRegisterTask with the stored owner's login name and password plus the value returned
 * by this call, and that task reports to the fragment's userInfoCallback. On failure it shows a
 * toast asking the user to log in again.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.UserRegisterTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

class BindUserNameLoginListener implements AccountCallback<CommonResultEntity> {
    final AccountBindingUserNameFragment fragment;

    BindUserNameLoginListener(AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(CommonResultEntity object,
            String callFailureMessage) {
        onLoginFailure(object, callFailureMessage); 
    }

    @Override
    public void onSuccess(CommonResultEntity object) {
        onLoginSuccess(object);
    }
    

    public void onLoginSuccess(CommonResultEntity result) {
        // The third argument is the simple result this call returned, passed on unchanged
        // alongside the credentials already held in fragment.userInfo.
        new UserRegisterTask(
                fragment.userInfo.getOwnerEntity().getLoginName(),
                fragment.userInfo.getOwnerEntity().getUserPwd(),
                result.getSimpleResult(),
                fragment.getActivity(),
                fragment.userInfoCallback).execute(new String[]{""});
    }
    
    public void onLoginFailure(CommonResultEntity result,
            String errorMsg) {
        // A null result gives the network text asking the user to log in again; otherwise the
        // server's message is shown.
        ToastUtils
                .showStatusToast(
                        fragment.getActivity(),
                        (result == null ? "网络错误,请退出重新登录" : result
                                .getMessage()),
                        ToastStatus.ERROR);
    }
}
