/*
 * Snap step for a wheel that stopped at most half past an item boundary: it scrolls back by the
 * remainder and selects that item. With itemHeight 40 and initialY 130 (remainder 10, index 3), it
 * scrolls to 120 and selects 3 plus offset.
 */
package com.calbedor.autoclub.common.view;

class WheelViewSnapBeforeRunnable implements Runnable {

    final WheelViewSnapRunnable snapRunnable;

    private final int remainder;
    private final int index;

    WheelViewSnapBeforeRunnable(final WheelViewSnapRunnable snapRunnable, int remainder, int index) {
        this.snapRunnable = snapRunnable;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        snapRunnable.wheelView.smoothScrollTo(0, snapRunnable.wheelView.initialY
                - remainder);
        snapRunnable.wheelView.selectedIndex = index + snapRunnable.wheelView.offset;
        snapRunnable.wheelView.notifySelected();
    }
}
