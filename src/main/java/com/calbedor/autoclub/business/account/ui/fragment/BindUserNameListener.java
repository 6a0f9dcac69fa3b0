/*
 * Handles the outcome of the user-name binding request for AccountBindingUserNameFragment. A
 * success does not leave the page: it starts AccountCreateLoginCodeTask with the owner's key, and
 * that task reports to the fragment's commonCallback. A failure shows a toast.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.account.callback.AccountCreateLoginCodeTask;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips.ToastStatus;

class BindUserNameListener implements AccountCallback<CommonResultEntity> {
    final AccountBindingUserNameFragment fragment;

    BindUserNameListener(AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(CommonResultEntity object,
            String callFailureMessage) {
        onUserNameBindFailure(object, callFailureMessage); 
    }

    @Override
    public void onSuccess(CommonResultEntity object) {
        onUserNameBound(object);
    }
    
    public void onUserNameBound(CommonResultEntity result) {
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名-成功");
        // Chains the next request using the key of the fragment's stored owner entity; its result
        // goes to fragment.commonCallback, not back to this listener.
        new AccountCreateLoginCodeTask(fragment.userInfo.getOwnerEntity().getKey(),
                fragment.commonCallback).execute(new String[]{""});
    }
    
    public void onUserNameBindFailure(CommonResultEntity result, String errorMsg) {
        UmengEventTracker.trackEvent("v101_other_login_register", "登录注册页-绑定用户名-失败");
        // Picks the toast text: a null result gives the network text, the server message
        // "数据重复（被占用）" is replaced by "此用户名已存在", and any other message is shown as it is.
        ToastUtils.showStatusToast(
                fragment.getActivity(),
                result == null ? "网络错误,请重试" : result
                        .getMessage()
                        .equals("数据重复（被占用）") ? "此用户名已存在"
                        : result.getMessage(), ToastStatus.ERROR);
    }
}
