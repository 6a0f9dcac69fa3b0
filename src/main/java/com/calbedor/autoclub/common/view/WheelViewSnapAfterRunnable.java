/*
 * Snap step for a wheel that stopped more than half past an item boundary: it scrolls on to the
 * next boundary and selects the following item. With itemHeight 40 and initialY 150 (remainder 30,
 * index 3), it scrolls to 160 and selects 4 plus offset.
 */
package com.calbedor.autoclub.common.view;

class WheelViewSnapAfterRunnable implements Runnable {

    final WheelViewSnapRunnable snapRunnable;

    private final int remainder;
    private final int index;

    WheelViewSnapAfterRunnable(final WheelViewSnapRunnable snapRunnable, int remainder, int index) {
        this.snapRunnable = snapRunnable;
        this.remainder = remainder;
        this.index = index;
    }

    @Override
    public void run() {
        snapRunnable.wheelView.smoothScrollTo(0, snapRunnable.wheelView.initialY
                - remainder + snapRunnable.wheelView.itemHeight);
        snapRunnable.wheelView.selectedIndex = index + snapRunnable.wheelView.offset + 1;
        snapRunnable.wheelView.notifySelected();
    }
}
