/*
 * Runs once the sliding drawer has closed. It notifies the drawer listener only when touch is
 * disabled, clears the closing flag, closes the nested drawers if auto-close is on, detaches the
 * drawer from the window and hides the backdrop.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.SlidingDrawer;

class MainDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final AHMainDrawer drawer;

    MainDrawerCloseListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onDrawerClosed() {
        if (drawer.drawerListener != null && !drawer.touchEnabled) {
            drawer.drawerListener.onDrawerClosed();
        }

        drawer.isClosing = false;
        System.out.println("drawer close");
        if (drawer.autoCloseEnabled) {
            drawer.closeSubDrawer();
            drawer.closeThirdDrawer();
        }

        // WindowManager.removeView needs an attached view; the getParent check keeps a second
        // close from removing it twice.
        if (drawer.getParent() != null) {
            drawer.windowManager.removeView(drawer);
        }
        drawer.halfTransparentBack.setVisibility(View.GONE);
    }
}
