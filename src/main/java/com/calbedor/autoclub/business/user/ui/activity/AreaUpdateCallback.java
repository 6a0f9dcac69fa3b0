/*
 * Receives the result of the area update task that `UserInfoActivity` starts, and shows it to the
 * user. The chosen `ProvinceCityInfo` is kept from construction so that a success can display it.
 * Both task callbacks only forward to the `handle` methods.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.task.TaskCallback;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class AreaUpdateCallback implements TaskCallback<CommonResultEntity> {

    private final UserInfoActivity activity;
    private final AreaEntity.ProvinceCityInfo provinceCityInfo;

    AreaUpdateCallback(UserInfoActivity activity, AreaEntity.ProvinceCityInfo provinceCityInfo) {
        this.activity = activity;
        this.provinceCityInfo = provinceCityInfo;
    }

    @Override
    public void onFailure(CommonResultEntity commonResultEntity, String message) {
        handleFailure(commonResultEntity, message);
    }

    @Override
    public void onSuccess(CommonResultEntity commonResultEntity) {
        handleSuccess(commonResultEntity);
    }


    public void handleSuccess(CommonResultEntity result) {
        ToastUtils.show(activity, R.string.modify_success, AHToast.ToastState.SUCCESS);
        // A success writes the same display text to the visible area field and to the cached
        // `userInfo`. Later reads, such as the area extra passed to the chooser, then see the new
        // area without a reload.
        activity.areaView.setText(provinceCityInfo.getShowInfo());
        activity.userInfo.setAreaName(provinceCityInfo.getShowInfo());
    }

    public void handleFailure(CommonResultEntity result, String message) {
        // A failure only shows a toast; the area view and `userInfo` keep their old values.
        ToastUtils.show(activity, R.string.modify_failed, AHToast.ToastState.ERROR);
    }
}
