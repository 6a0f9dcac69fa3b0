/*
 * Handles the result of a username-binding request: on success it completes login and, unless the
 * shared login handling takes over, opens the main screen and closes the account screens; on
 * failure it shows an error toast. The task layer calls onSuccess or onFailure with an untyped
 * result, which is cast to UserRegisterResultEntity before use.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.content.Intent;

import com.calbedor.autoclub.MainActivity;
import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class BindingUserNameCallback implements TaskCallback {
    final AccountBindingUserNameFragment fragment;

    BindingUserNameCallback(final AccountBindingUserNameFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(final Object data, final String message) {
        this.onBindingFailure((UserRegisterResultEntity) data, message);
    }

    @Override
    public void onSuccess(final Object data) {
        this.onBindingSuccess((UserRegisterResultEntity) data);
    }

    public void onBindingSuccess(UserRegisterResultEntity data) {
        // Copies the nickname into the user name before the shared login handling reads the owner
        // entity.
        data.getOwnerEntity().setUserName(data.getOwnerEntity().getNickname());
        // A true result means handleLoginResult already dealt with the outcome, so nothing more is
        // done here.
        if (!AccountLoginFragment.handleLoginResult(this.fragment.getActivity(), data)) {
            final Intent intent = new Intent();
            intent.setClass(((AccountBindingUserNameFragment) this.fragment).mActivity, MainActivity.class);
            intent.putExtra("PageFrom", "AccountBindingUserNameFragment");
            ((AccountBindingUserNameFragment) this.fragment).getActivity().setResult(-1);
            ((AccountBindingUserNameFragment) this.fragment).getActivity().startActivity(intent);
            // Asks the application to finish the AccountActivity group only after MainActivity has
            // been started.
            MyApplication.getInstance().finishActivityGroup("AccountActivity");
        }
    }

    public void onBindingFailure(UserRegisterResultEntity data, String message) {
        String displayMessage = "网络错误,请退出重新登录";
        // With no result object the fixed default text is shown; otherwise the entity's own
        // message is used.
        if (data != null) {
            displayMessage = data.getMessage();
        }
        ToastUtils.showToast(this.fragment.getActivity(), displayMessage, AHToast.ToastState.ERROR);
    }
}
