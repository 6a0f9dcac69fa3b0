/*
 * Keeps the pager's currentItem and currentPosition updated as pages change and reports the
 * selected page to the pager's listener in the caller's original numbering.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final AHFocusPager pager;

    PageChangeListener(AHFocusPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pager.currentItem = position;
        // The guard avoids a modulo by zero when the list is empty.
        if (pager.list.size() > 0) {
            pager.currentPosition = position % pager.list.size();
        }
        if (pager.listener != null){
            if (pager.looping) {
                // For example, for a doubled [a, b, a, b] list, item 4003 gives currentPosition 3,
                // and 3 % 2 = 1 reports b.
                pager.listener.onPageSelected(pager.currentPosition % 2);
            }else{
                pager.listener.onPageSelected(pager.currentPosition);
            }
        }
    }
}
