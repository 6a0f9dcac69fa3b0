/*
 * Runnable that makes the drawer's edit text focusable by touch, requests focus on it, then clears
 * the drawer's requestingFocus flag.
 */
package com.calbedor.autoclub.common.view;

class DrawerFocusRunnable
    implements Runnable {
    DrawerFocusRunnable(AHEditDrawer owner) {
        drawer = owner;
    }

    @Override
    public void run() {
        drawer.editText.setFocusable(true);
        drawer.editText.setFocusableInTouchMode(true);
        drawer.editText.requestFocus();
        // Cleared only after requestFocus, which marks the pending request as done.
        drawer.requestingFocus = false;
    }

    final AHEditDrawer drawer;
}
