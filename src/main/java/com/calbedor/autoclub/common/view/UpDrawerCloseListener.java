/*
 * Runs once the up drawer's sliding drawer has closed. It notifies the drawer listener and then
 * the close listener, each only if it is set, and then hides the up drawer view.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.SlidingDrawer;

class UpDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final AHUpDrawer drawer;

    UpDrawerCloseListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onDrawerClosed() {
        if (drawer.drawerListener != null) {
            drawer.drawerListener.onClose();
        }
        if (drawer.drawerCloseListener != null) {
            drawer.drawerCloseListener.onDrawerClosed();
        }
        drawer.setVisibility(View.GONE);
    }
}
