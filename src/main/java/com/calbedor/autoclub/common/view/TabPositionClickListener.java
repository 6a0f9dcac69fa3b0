/*
 * Switches the pager to the tab position fixed at construction, animating only when the strip's
 * smoothScroll flag is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class TabPositionClickListener implements View.OnClickListener {

    TabPositionClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        this.strip = pagerSlidingTabStrip;
        this.position = position;
    }

    @Override

    public void onClick(View v) {
        strip.viewPager.setCurrentItem(position, strip.smoothScroll);
    }
    final PagerSlidingTabStrip strip;
    private final int position;
}
