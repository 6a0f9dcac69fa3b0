/*
 * Closes `UserChooseAreaActivity` on click without calling `setResult`, so no area choice is sent
 * back to the caller.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class ChooseAreaFinishListener implements View.OnClickListener {

    private final UserChooseAreaActivity activity;

    ChooseAreaFinishListener(UserChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
