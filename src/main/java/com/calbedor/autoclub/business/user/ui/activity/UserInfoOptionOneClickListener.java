/*
 * Runs when the first option in sexDialog is picked. It closes the dialog first, then runs
 * GetUserInfoTask with the value 1. A UserInfoOptionOneCallback built around this listener updates
 * the views once the task reports back.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

import com.calbedor.autoclub.business.user.task.GetUserInfoTask;

class UserInfoOptionOneClickListener implements View.OnClickListener {
    final UserInfoActivity activity;
    final View optionOneView;
    final View optionTwoView;

    UserInfoOptionOneClickListener(UserInfoActivity activity, View optionOneView, View optionTwoView) {
        this.activity = activity;
        this.optionOneView = optionOneView;
        this.optionTwoView = optionTwoView;
    }

    @Override
    public void onClick(View v) {
        activity.sexDialog.dismiss();
        new GetUserInfoTask(activity, 1, new UserInfoOptionOneCallback(this)).execute();
    }
}
