/*
 * Runnable that smoothly scrolls the wheel to y = itemIndex * itemHeight; for example, index 3
 * with itemHeight 40 scrolls to 120.
 */
package com.calbedor.autoclub.common.view;

class WheelViewScrollRunnable implements Runnable {

    final WheelView wheelView;

    private final int itemIndex;

    WheelViewScrollRunnable(final WheelView wheelView, int itemIndex) {
        this.wheelView = wheelView;
        this.itemIndex = itemIndex;
    }

    @Override
    public void run() {
        wheelView.smoothScrollTo(0, itemIndex * wheelView.itemHeight);
    }
}
