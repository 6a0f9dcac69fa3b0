/*
 * Forwards any click to `UserInfoActivity.reLoadData`, so the profile's error view acts as a retry
 * control.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class UserInfoReloadListener implements View.OnClickListener {

    private final UserInfoActivity activity;

    UserInfoReloadListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reLoadData();
    }
}
