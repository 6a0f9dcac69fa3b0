/*
 * Hides the drawer with GONE once it finishes closing, so the closed drawer no longer takes up
 * layout space.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.SlidingDrawer;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	
	DrawerCloseListener(AHChildDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onDrawerClosed() {
		drawer.setVisibility(View.GONE);
	}
	
	final AHChildDrawer drawer;
}
