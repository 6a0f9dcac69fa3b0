/*
 * Runnable that sets MainActivity's mMainPager to the page index captured at construction, passing
 * false as setCurrentItem's second argument.
 */
package com.calbedor.autoclub;

class MainPageSwitchTask implements Runnable {
    final MainActivity mainActivity;
    private final int pageIndex;

    MainPageSwitchTask(MainActivity activity, int index) {
        this.mainActivity = activity;
        this.pageIndex = index;
    }

    @Override
    public void run() {
        mainActivity.mMainPager.setCurrentItem(pageIndex, false);
    }
}
