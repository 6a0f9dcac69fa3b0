/*
 * Click handler that first calls the drawer's onLayoutReady and then calls its onCancel callback,
 * but only if a close listener is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHChildDrawerConfirmClickListener implements View.OnClickListener {

    final AHChildDrawer drawer;

    AHChildDrawerConfirmClickListener(final AHChildDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        drawer.onLayoutReady();
        if (drawer.closeListener != null) {
            drawer.closeListener.onCancel();
        }
    }
}
