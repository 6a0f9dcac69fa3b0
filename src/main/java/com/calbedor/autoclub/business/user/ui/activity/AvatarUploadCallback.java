/*
 * Reports the avatar upload result with a toast. It reaches the screen through the listener's
 * `activity` field.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.user.ui.fragment.UserInfoFragment;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class AvatarUploadCallback implements TaskCallback<Boolean> {

    private final AvatarSelectListener avatarSelectListener;

    AvatarUploadCallback(AvatarSelectListener avatarSelectListener) {
        this.avatarSelectListener = avatarSelectListener;
    }

    @Override
    public void onFailure(Boolean aBoolean, String message) {
        handleFailure(aBoolean, message);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        handleSuccess(aBoolean);
    }


    public void handleSuccess(Boolean result) {
        // The success toast uses the application context rather than the activity itself.
        ToastUtils.show(avatarSelectListener.activity.getApplicationContext(), R.string.modify_success,
                AHToast.ToastState.SUCCESS);
        // A static flag shared with `UserInfoFragment` that marks the profile as changed. Nothing
        // here resets it.
        UserInfoFragment.isModifyUserInfo = true;
    }

    public void handleFailure(Boolean result, String message) {
        // A failure shows only an error toast and leaves the shared flag untouched.
        ToastUtils.show(avatarSelectListener.activity, R.string.modify_failed, AHToast.ToastState.ERROR);
    }
}
