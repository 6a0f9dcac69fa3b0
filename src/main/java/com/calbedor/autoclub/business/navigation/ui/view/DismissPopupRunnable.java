/*
 * Runnable that dismisses the BladeView's popup window. It does nothing when the popup is null or
 * not showing.
 */
package com.calbedor.autoclub.business.navigation.ui.view;

class DismissPopupRunnable implements Runnable {
	final BladeView view;

	DismissPopupRunnable(BladeView bladeView) {
		view = bladeView;
	}

	@Override
	public void run() {
		if (view.popupWindow != null && view.popupWindow.isShowing()) {
			view.popupWindow.dismiss();
		}
	}
}
