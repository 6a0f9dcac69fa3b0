/*
 * Runs once the sliding drawer has opened. It forwards the event to the drawer listener only when
 * touch is disabled, and it clears the closing flag.
 */
package com.calbedor.autoclub.common.view;

import android.widget.SlidingDrawer;

class MainDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final AHMainDrawer drawer;

    MainDrawerOpenListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onDrawerOpened() {
        if (drawer.drawerListener != null && !drawer.touchEnabled) {
            drawer.drawerListener.onDrawerOpened();
        }

        System.out.println("open");
        drawer.isClosing = false;
    }
}
