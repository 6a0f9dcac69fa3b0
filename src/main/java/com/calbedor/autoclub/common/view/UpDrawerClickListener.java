/*
 * Click listener that starts the up drawer's animated hide on every click.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class UpDrawerClickListener implements View.OnClickListener {
    final AHUpDrawer drawer;

    UpDrawerClickListener(AHUpDrawer upDrawer) {
        drawer = upDrawer;
    }

    @Override
    public void onClick(View v) {
        drawer.hideAnimated();
    }
}
