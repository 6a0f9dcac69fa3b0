/*
 * Click handler for a child drawer's back control: each click simply calls hide on the drawer it
 * was built with.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHChildDrawerBackClickListener implements View.OnClickListener {

    final AHChildDrawer drawer;

    AHChildDrawerBackClickListener(final AHChildDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        drawer.hide();
    }
}
