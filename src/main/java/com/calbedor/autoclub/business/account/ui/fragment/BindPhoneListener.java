/*
 * Handles the outcome of the phone-binding request for AccountBindingPhoneNumFragment and reads
 * and changes that fragment's userInfo. On success it updates the stored owner entity, routes it
 * through AccountLoginFragment.routeAfterLogin and then moves on to MainActivity. On failure it
 * only shows an error toast, so the user stays on the page.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

class BindPhoneListener implements AccountCallback<CommonResultEntity> {
    /**
     * Fragment whose userInfo is updated and whose activity is the context for every toast and
     * intent here.
     */
    final AccountBindingPhoneNumFragment fragment;

    BindPhoneListener(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(CommonResultEntity object,
            String callFailureMessage) {
        onBindFailure(object, callFailureMessage);
    }

    @Override
    public void onSuccess(CommonResultEntity object) {
        onBindSuccess(object);
    }
    
    /**
     * Sets the user state to 0 and the phone as confirmed on the same object that is then routed.
     * MainActivity is started and the activity finished whatever routeAfterLogin returns.
     */
    public void onBindSuccess (CommonResultEntity result) {
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定手机号-提交-成功");
        fragment.userInfo.getOwnerEntity().setUserState(0);
        fragment.userInfo.getOwnerEntity().setIsphoneauth("1");
        AccountLoginFragment.routeAfterLogin(fragment.getActivity(), fragment.userInfo);
        
        Intent mIntent = new Intent();
        mIntent.setClass(fragment.getActivity(), MainActivity.class);
        mIntent.putExtra("PageFrom",
                "AccountBindingPhoneNumFragment");
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().startActivity(mIntent);
        fragment.getActivity().finish();
    }
    
    public void onBindFailure(CommonResultEntity result, String errorMsg) {
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定手机号-提交-失败");
        // A null result shows the network text and any other result shows the server's message;
        // errorMsg is not displayed.
        ToastUtils.showStatusToast(
                fragment.getActivity(),
                result == null ? "网络错误,请重试" : result
                        .getMessage(), ToastStatus.ERROR);
    }
}
