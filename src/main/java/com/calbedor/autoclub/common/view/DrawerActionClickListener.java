/*
 * Click handler for a drawer's action button: it notifies the drawer's listener if one is set,
 * then closes the drawer.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerActionClickListener implements View.OnClickListener{
    
	final AHEditDrawer drawer;		
	DrawerActionClickListener(AHEditDrawer drawer) {
    	this.drawer = drawer;
    }
    
	@Override
	public void onClick(View v) {
		
		// The listener is optional. close runs either way, and confirmed is left unchanged.
		if(null != drawer.drawerListener)
            this.drawer.drawerListener.onActionClick();
		this.drawer.close();
	}

}
