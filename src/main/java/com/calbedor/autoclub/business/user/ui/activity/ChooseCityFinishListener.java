/*
 * Closes `UserChooseCityActivity` on click without calling `setResult`, so no city choice is
 * returned to the area screen.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class ChooseCityFinishListener implements View.OnClickListener {

    private final UserChooseCityActivity activity;

    ChooseCityFinishListener(UserChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
