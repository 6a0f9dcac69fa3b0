/*
 * Handles the registration result that completes user-name binding for
 * AccountBindingUserNameFragment. On success it copies the nickname into the user name and gives
 * AccountLoginFragment.routeAfterLogin the first chance to navigate. Only when that returns false
 * does it start MainActivity and finish the host activity with RESULT_OK. On failure it shows a
 * toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

class BindUserNameResultListener implements
        AccountCallback<UserRegisterResultEntity> {
    final AccountBindingUserNameFragment fragment;

    BindUserNameResultListener(AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(UserRegisterResultEntity object,
            String callFailureMessage) {
        onBindNameFailure(object, callFailureMessage); 
    }

    @Override
    public void onSuccess(UserRegisterResultEntity object) {
        onBindNameSuccess(object);
    }
    
    public void onBindNameSuccess(UserRegisterResultEntity result) {
        // The user name is overwritten before routing, so routeAfterLogin receives the nickname in
        // place of the name.
        result.getOwnerEntity().setUserName(
                result.getOwnerEntity().getNickname());// 用昵称设置用户名
        if(!AccountLoginFragment.routeAfterLogin(fragment.getActivity(), result)){
            Intent mIntent = new Intent();
            mIntent.setClass(fragment.mActivity, MainActivity.class);
            mIntent.putExtra("PageFrom", "AccountBindingUserNameFragment");
            // The result is set before MainActivity starts and the host activity finishes, so
            // whoever started the host activity receives RESULT_OK.
            fragment.getActivity().setResult(Activity.RESULT_OK);
            fragment.getActivity().startActivity(mIntent);
            fragment.getActivity().finish();
        }
    }
    
    public void onBindNameFailure(UserRegisterResultEntity result, String errorMsg) {
        // A null result gives the network text; otherwise the server's message is shown.
        ToastUtils.showStatusToast(fragment.getActivity(),
                (result == null ? "网络错误,请退出重新登录" : result.getMessage()),
                ToastStatus.ERROR);
    }
}
