/*
 * Click handler that does nothing. Setting any OnClickListener makes a View clickable, so a view
 * given this one swallows taps.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHEditDrawerEmptyClickListener implements View.OnClickListener {

    final AHEditDrawer editDrawer;

    AHEditDrawerEmptyClickListener(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void onClick(View v) {
        // do nothing !
    }
}
