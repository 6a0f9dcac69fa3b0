/*
 * Hides the AHUpDrawer through the drawer's own hide method when its button is clicked.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class UpDrawerButtonClickListener implements View.OnClickListener {
    final AHUpDrawer drawer;

    UpDrawerButtonClickListener(AHUpDrawer drawer) {
        this.drawer = drawer;
    }

    public void onClick(View v) {
        drawer.hide();
    }
}
