/*
 * Click handler that only closes the activity's sexDialog, without starting any task or changing
 * sexView or the option views.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class UserInfoDismissClickListener implements View.OnClickListener {
    final UserInfoActivity activity;

    UserInfoDismissClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sexDialog.dismiss();
    }
}
