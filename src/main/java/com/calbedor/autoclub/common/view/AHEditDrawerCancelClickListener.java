/*
 * Cancel-button handler for the edit drawer: it tells the optional button listener about the
 * cancel, then starts the drawer's animated hide.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHEditDrawerCancelClickListener implements View.OnClickListener {

    final AHEditDrawer editDrawer;

    AHEditDrawerCancelClickListener(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void onClick(View v) {
        if (editDrawer.buttonListener != null) {
            editDrawer.buttonListener.onCancelClick();
        }

        // This runs whether or not a button listener is set, so every click starts the hide.
        editDrawer.hideAnimated();
    }
}
