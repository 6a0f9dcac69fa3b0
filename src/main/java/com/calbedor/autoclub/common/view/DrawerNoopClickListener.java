/*
 * Click handler whose onClick does nothing; the AHChildDrawer it holds is never read.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerNoopClickListener implements View.OnClickListener {
	final AHChildDrawer drawer;

	DrawerNoopClickListener(AHChildDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void onClick(View view) {
	}
}
