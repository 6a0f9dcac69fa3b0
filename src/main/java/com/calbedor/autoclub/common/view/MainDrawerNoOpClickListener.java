/*
 * Click listener that does nothing. Setting it still makes a view clickable, so taps on that view
 * are taken without any effect.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class MainDrawerNoOpClickListener implements View.OnClickListener {
    @SuppressWarnings("unused")
    final AHMainDrawer drawer;

    MainDrawerNoOpClickListener(AHMainDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        //no op;
    }
}
