/*
 * Click listener that starts the up drawer's animated hide whenever the view it is set on is
 * clicked.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class UpDrawerToggleClickListener implements View.OnClickListener {
    final AHUpDrawer drawer;

    UpDrawerToggleClickListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onClick(View v) {
        drawer.hideAnimated();
    }
}
