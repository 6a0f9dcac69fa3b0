/*
 * Submit-button handler: it tells the optional button listener about the submit, marks a send as
 * pending on the drawer, then hides the drawer with animation.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHEditDrawerConfirmClickListener implements View.OnClickListener {

    final AHEditDrawer editDrawer;

    AHEditDrawerConfirmClickListener(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void onClick(View v) {
        if (editDrawer.buttonListener != null) {
            editDrawer.buttonListener.onSubmitClick();
        }
        // The flag is set before hideAnimated, so it is already true while that hide runs.
        editDrawer.sendPending = true;
        editDrawer.hideAnimated();
    }
}
