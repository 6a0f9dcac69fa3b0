/*
 * Hides the AHUpDrawer when its handle is clicked, the same action as the button listener.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class UpDrawerHandleClickListener implements View.OnClickListener {
    final AHUpDrawer drawer;

    UpDrawerHandleClickListener(AHUpDrawer drawer) {
        this.drawer = drawer;
    }

    public void onClick(View v) {
        drawer.hide();
    }
}
