/*
 * Click handler that closes the owning AHChildDrawer, then calls its onCloseListener's onClosed if
 * that listener is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerCloseClickListener implements View.OnClickListener {
	final AHChildDrawer drawer;

	DrawerCloseClickListener(AHChildDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View view) {
		this.drawer.close();

		if (this.drawer.onCloseListener != null)
			this.drawer.onCloseListener.onClosed();
	}
}
