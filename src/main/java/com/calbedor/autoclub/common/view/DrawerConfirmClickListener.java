/*
 * Click handler for a drawer's confirm button: it notifies the listener if one is set, marks the
 * drawer confirmed, then closes it.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class DrawerConfirmClickListener implements View.OnClickListener{
    
	final AHEditDrawer drawer;		
	DrawerConfirmClickListener(AHEditDrawer drawer) {
    	this.drawer = drawer;
    }
	
	@Override
	public void onClick(View view) {
		
		if(null != drawer.drawerListener)
            this.drawer.drawerListener.onConfirmClick();
        
        // Set before close, so it is already true while close runs.
        this.drawer.confirmed = true;
        this.drawer.close();
	}

}
