/*
 * Makes the edit drawer's text field focusable in both normal and touch mode and then requests
 * focus, which a non-focusable view would refuse. It then clears noAnimOpen.
 */
package com.calbedor.autoclub.common.view;

class AHEditDrawerFocusRunnable implements Runnable {

    final AHEditDrawer editDrawer;

    AHEditDrawerFocusRunnable(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void run() {
        editDrawer.editText.setFocusable(true);
        editDrawer.editText.setFocusableInTouchMode(true);
        editDrawer.editText.requestFocus();
        editDrawer.noAnimOpen = false;
    }
}
