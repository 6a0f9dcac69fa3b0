/*
 * Forwards any click to `UserChooseAreaActivity.reLoadData`, so the attached view acts as a retry
 * control for the area list.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class ChooseAreaReloadListener implements View.OnClickListener {

    private final UserChooseAreaActivity activity;

    ChooseAreaReloadListener(UserChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reLoadData();
    }
}
