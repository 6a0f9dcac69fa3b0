/*
 * Completes a login from a UserRegisterResultEntity. On success it copies the owner's nickname
 * into its user name and passes the entity to AccountLoginFragment.handleLogin. It sets RESULT_OK
 * and finishes the activity only when that call returns false. On failure it toasts the entity's
 * message, or a fixed network-error text when the entity is null.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.app.Activity;

import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.ui.fragment.AccountLoginFragment;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserModifyPwdAccountLoginCallback implements TaskCallback {
    final UserModifyPwdActivity activity;

    UserModifyPwdAccountLoginCallback(UserModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String message) {
        handleFailure((UserRegisterResultEntity) object, message);
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((UserRegisterResultEntity) object);
    }

    public void handleSuccess(UserRegisterResultEntity entity) {
        // The nickname is copied before handleLogin runs, so that call sees the nickname as the
        // user name.
        entity.getOwnerEntity().setUserName(entity.getOwnerEntity().getNickname());
        // When handleLogin returns true, the activity stays open and no result is set here.
        if (!AccountLoginFragment.handleLogin(activity, entity)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

    }

    public void handleFailure(UserRegisterResultEntity entity, String message) {
        ToastUtils.show(activity, entity == null ? "网络错误,请退出重新登录" : entity.getMessage(), AHToast.ToastState.ERROR);
    }
}
