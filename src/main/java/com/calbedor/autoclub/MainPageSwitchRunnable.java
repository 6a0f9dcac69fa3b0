/*
 * Task that sets MainActivity's mMainPager to the position fixed at construction, passing false to
 * setCurrentItem.
 */
package com.calbedor.autoclub;

class MainPageSwitchRunnable implements Runnable {
    final MainActivity activity;
    final int position;

    MainPageSwitchRunnable(MainActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        this.activity.mMainPager.setCurrentItem(position, false);
    }
}
