/*
 * Closes `DeveloperActivity` on click without setting a result.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.view.View;

class DeveloperFinishListener implements View.OnClickListener {

    private final DeveloperActivity activity;

    DeveloperFinishListener(DeveloperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
