/*
 * Handles the result of the password update. On success it toasts, then runs
 * AccountCreateLoginCodeTask with the owner's key, with the activity's sendCodeCallback receiving
 * that outcome. On failure it toasts the entity's message, or a fixed retry text when the entity
 * is null, and changes nothing else.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountCreateLoginCodeTask;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class UserModifyPwdResultCallback implements TaskCallback {
    final UserModifyPwdActivity activity;

    UserModifyPwdResultCallback(UserModifyPwdActivity activity) {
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
        //更新成功
        ToastUtils.show(activity, "修改成功", AHToast.ToastState.SUCCESS);
        // The success toast is shown before this task starts, so the update is reported as done
        // even if the code request later fails.
        new AccountCreateLoginCodeTask(MyApplication.getInstance().getOwner().getKey(), activity.sendCodeCallback).execute("");
    }

    public void handleFailure(CommonResultEntity entity, String message) {
        //更新失败
        ToastUtils.show(activity, entity == null ? "网络请求失败,请重试" : entity.getMessage(), AHToast.ToastState.ERROR);
    }
}
