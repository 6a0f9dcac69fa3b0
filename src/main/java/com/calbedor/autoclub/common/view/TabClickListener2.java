/*
 * Moves both the pager and the strip to the tab whose index is stored in the clicked view's tag.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class TabClickListener2 implements View.OnClickListener {

    TabClickListener2(PagerSlidingTabStrip pagerSlidingTabStrip) {
        this.strip = pagerSlidingTabStrip;
    }

    @Override

    public void onClick(View v) {
        // The tag must be a non-null Integer, or the cast throws.
        int pos=(Integer)v.getTag();
        strip.viewPager.setCurrentItem(pos);
        strip.setCurrentItem(pos);
    }
    final PagerSlidingTabStrip strip;
}
