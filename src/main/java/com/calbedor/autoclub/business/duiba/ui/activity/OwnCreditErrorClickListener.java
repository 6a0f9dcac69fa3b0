/*
 * Click listener that forwards any click to OwnCreditActivity.reloadPage.
 */
package com.calbedor.autoclub.business.duiba.ui.activity;

import android.view.View;

class OwnCreditErrorClickListener implements View.OnClickListener {
    final OwnCreditActivity activity;

    OwnCreditErrorClickListener(OwnCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
