/*
 * When the SlidingDrawer reports it has opened, makes the AHChildDrawer focusable and enabled
 * again so it can take input.
 */
package com.calbedor.autoclub.common.view;

import android.widget.SlidingDrawer;

class DrawerOpenedListener implements SlidingDrawer.OnDrawerOpenListener {
	final AHChildDrawer drawer;

	DrawerOpenedListener(AHChildDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onDrawerOpened() {
		this.drawer.setFocusable(true);
		this.drawer.setEnabled(true);
	}
}
