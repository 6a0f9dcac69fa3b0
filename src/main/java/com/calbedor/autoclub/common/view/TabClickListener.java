/*
 * Click listener bound to one tab index at construction; a click makes the strip's view pager show
 * the page at that index.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final int index;
    final AHPagerSlidingTabStrip strip;

    TabClickListener(AHPagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        strip = pagerSlidingTabStrip;
        index = i;
    }

    @Override
    public void onClick(View view) {
        strip.viewPager.setCurrentItem(index);
    }
}
