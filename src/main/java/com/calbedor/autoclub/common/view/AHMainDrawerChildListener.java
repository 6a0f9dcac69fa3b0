/*
 * Child drawer close listener whose onCancel dismisses the main drawer; it is reached through the
 * child drawer's confirm click.
 */
package com.calbedor.autoclub.common.view;

class AHMainDrawerChildListener implements AHChildDrawer.ChildDrawerCloseListener {

    final AHMainDrawer mainDrawer;

    AHMainDrawerChildListener(final AHMainDrawer mainDrawer) {
        this.mainDrawer = mainDrawer;
    }

    @Override
    public void onCancel() {
        mainDrawer.dismiss();
    }
}
