/*
 * Click listener that forwards any click to CreditHomeActivity.reLoadingData.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final CreditHomeActivity activity;

    ReloadClickListener(CreditHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reLoadingData();
    }
}
