/*
 * Click listener that makes the main drawer set up its third content on each click of the view it
 * is set on.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class MainDrawerClickListener implements View.OnClickListener {
    final AHMainDrawer drawer;

    MainDrawerClickListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onClick(View view) {
        drawer.setupThirdContent();
    }
}
