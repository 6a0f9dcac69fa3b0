/*
 * Same steps as DrawerFocusRunnable: it makes the edit text focusable, requests focus, and clears
 * requestingFocus.
 */
package com.calbedor.autoclub.common.view;

class DrawerFocusTask implements Runnable{
    
	DrawerFocusTask(AHEditDrawer aheditdrawer) {
		drawer = aheditdrawer; 
	}
	
	@Override
	public void run(){
		drawer.editText.setFocusable(true);
        drawer.editText.setFocusableInTouchMode(true);
        drawer.editText.requestFocus();
        drawer.requestingFocus = false;
	}
	
	final AHEditDrawer drawer;
}
