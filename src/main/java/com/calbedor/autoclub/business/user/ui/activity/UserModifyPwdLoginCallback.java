/*
 * On success it chains straight into UserRegisterTask. It passes the current owner's login name,
 * the text in newPwdView, the entity's simple result, and the activity, with
 * activity.modifyCallback receiving the outcome. On failure it toasts the entity's message, or a
 * fixed network-error text when the entity is null, and starts nothing.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.account.callback.UserRegisterTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserModifyPwdLoginCallback implements TaskCallback {
    final UserModifyPwdActivity activity;

    UserModifyPwdLoginCallback(UserModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object object, String message) {
        handleFailure((CommonResultEntity) object, message);
    }

    @Override
    public void onSuccess(Object object) {
        handleSuccess((CommonResultEntity) object);
    }

    public void handleSuccess(CommonResultEntity entity) {
        // newPwdView is read when this callback fires, so whatever the field holds at that moment
        // is what gets sent.
        new UserRegisterTask(MyApplication.getInstance().getOwner().getLoginName(), activity.newPwdView.getText().toString(), entity.getSimpleResult(), activity, activity.modifyCallback).execute("");
    }

    public void handleFailure(CommonResultEntity entity, String message) {
        ToastUtils.show(activity, entity == null ? "网络错误,请退出重新登录" : entity.getMessage(), AHToast.ToastState.ERROR);
    }
}
