/*
 * Click listener for a drawer whose onClick has an empty body, so a click on its view leads to no
 * action.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerNoopClickListener2 implements View.OnClickListener{
    
	final AHEditDrawer drawer;
	
	DrawerNoopClickListener2(AHEditDrawer aheditdrawer) {
		drawer = aheditdrawer; 
	}

	@Override
	public void onClick(View v) {
	}

}
