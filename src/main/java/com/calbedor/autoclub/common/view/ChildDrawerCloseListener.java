/*
 * Hides the AHChildDrawer view with GONE once its sliding drawer reports closed, so the collapsed
 * drawer stops taking layout space.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.SlidingDrawer;

class ChildDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final AHChildDrawer drawer;

    ChildDrawerCloseListener(AHChildDrawer drawer) {
        this.drawer = drawer;
    }

    public void onDrawerClosed() {
        drawer.setVisibility(View.GONE);
    }
}
