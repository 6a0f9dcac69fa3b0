/*
 * Checks the wheel's scroll position again and again. Once it stops changing between checks, the
 * wheel snaps to the nearest item and the selection is reported; until then the position is
 * recorded and the wheel's scrollerTask is posted again after checkDelay.
 */
package com.calbedor.autoclub.common.view;

class WheelViewSnapRunnable implements Runnable {

    final WheelView wheelView;

    WheelViewSnapRunnable(final WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        int scrollY = wheelView.getScrollY();
        if (wheelView.initialY - scrollY == 0) {
            // scrolling has stopped: snap to the nearest item
            int rem = wheelView.initialY % wheelView.itemHeight;
            int div = wheelView.initialY / wheelView.itemHeight;
            // Exactly on a boundary, no scroll is needed. A remainder of exactly half an item goes
            // to the before branch, for example 20 with itemHeight 40.
            if (rem == 0) {
                wheelView.selectedIndex = div + wheelView.offset;
                wheelView.notifySelected();
            } else if (rem > (wheelView.itemHeight / 2)) {
                wheelView.post(new WheelViewSnapAfterRunnable(this, rem, div));
            } else {
                wheelView.post(new WheelViewSnapBeforeRunnable(this, rem, div));
            }
        } else {
            wheelView.initialY = wheelView.getScrollY();
            wheelView.postDelayed(wheelView.scrollerTask, wheelView.checkDelay);
        }
    }
}
