/*
 * Listener that dismisses the main drawer whenever the child drawer reports a cancel.
 */
package com.calbedor.autoclub.common.view;

class MainDrawerChildListener implements AHChildDrawer.ChildDrawerCloseListener {
    final AHMainDrawer drawer;

    MainDrawerChildListener(AHMainDrawer mainDrawer) {
        drawer = mainDrawer;
    }

    @Override
    public void onCancel() {
        drawer.dismiss();
    }
}
