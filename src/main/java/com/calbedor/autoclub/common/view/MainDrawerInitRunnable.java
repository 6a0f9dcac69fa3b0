/*
 * Runnable that builds the main drawer's content, puts it in its dismissed state, then focuses it
 * so that key events reach the drawer.
 */
package com.calbedor.autoclub.common.view;

class MainDrawerInitRunnable implements Runnable {
    final AHMainDrawer drawer;

    MainDrawerInitRunnable(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void run() {
        drawer.setupContent();
        drawer.onDrawerDismissed();
        drawer.setFocusable(true);
        drawer.setFocusableInTouchMode(true);
        drawer.requestFocus();
    }
}
