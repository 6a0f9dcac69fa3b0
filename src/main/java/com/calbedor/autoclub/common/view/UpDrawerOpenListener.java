/*
 * Runs once the up drawer's sliding drawer has opened; it passes the event to the drawer listener
 * if one is set.
 */
package com.calbedor.autoclub.common.view;

import android.widget.SlidingDrawer;

class UpDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final AHUpDrawer drawer;

    UpDrawerOpenListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onDrawerOpened() {

        if (drawer.drawerListener != null) {
            drawer.drawerListener.onOpen();
        }
    }
}
