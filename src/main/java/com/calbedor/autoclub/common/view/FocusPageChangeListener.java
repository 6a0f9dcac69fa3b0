/*
 * Page-change listener for the endless carousel. It stores the raw page position, maps it onto an
 * image index by modulo, and notifies focusListener.
 */
package com.calbedor.autoclub.common.view;

import android.support.v4.view.ViewPager;

class FocusPageChangeListener
    implements ViewPager.OnPageChangeListener {

    FocusPageChangeListener(AHFocusPager ahfocuspager) {
        pager = ahfocuspager;
    }

    @Override
    public void onPageSelected(int i) {
        pager.currentPosition = i;
        // The guard avoids a division by zero when there are no images; currentIndex then keeps
        // its old value. For example, position 1002 with 5 images gives index 2.
        if(pager.imageViews.length > 0)
            pager.currentIndex = i % pager.imageViews.length;
        if(null != pager.focusListener)
            pager.focusListener.onFocusSelected(pager.currentIndex);
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    final AHFocusPager pager;
}
