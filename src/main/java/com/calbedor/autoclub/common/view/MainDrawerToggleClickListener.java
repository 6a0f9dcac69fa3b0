/*
 * Click listener that sets up the main drawer's sub content and then dismisses the drawer, in that
 * order.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class MainDrawerToggleClickListener implements View.OnClickListener {
    final AHMainDrawer drawer;

    MainDrawerToggleClickListener(AHMainDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        drawer.setupSubContent();
        drawer.dismiss();
    }
}
