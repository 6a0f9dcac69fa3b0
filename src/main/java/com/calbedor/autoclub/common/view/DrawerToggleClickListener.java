/*
 * Click handler that calls toggle() on the owning AHChildDrawer each time the view is clicked.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
	final AHChildDrawer drawer;

	DrawerToggleClickListener(AHChildDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View view) {
		this.drawer.toggle();
	}
}
