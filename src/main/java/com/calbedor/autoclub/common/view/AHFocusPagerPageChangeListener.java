/*
 * Page-change listener for the carousel: it stores the raw pager position and its wrapped index,
 * then reports the wrapped index to the page listener.
 */
package com.calbedor.autoclub.common.view;

import android.support.v4.view.ViewPager;

class AHFocusPagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final AHFocusPager focusPager;

    AHFocusPagerPageChangeListener(final AHFocusPager focusPager) {
        this.focusPager = focusPager;
    }

    @Override
    public void onPageSelected(int position) {
        focusPager.nextPage = position;
        // The length check avoids a modulo by zero. For example, position 10 with 4 views gives
        // lastIndex 2.
        if (focusPager.imageViews.length > 0)
            focusPager.lastIndex = position % focusPager.imageViews.length;

        if (focusPager.pageListener != null)
            focusPager.pageListener.onPageSelected(focusPager.lastIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
