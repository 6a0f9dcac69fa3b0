/*
 * Mirrors a ViewPager's page count and position onto the inherited circle indicator. setViewPager
 * installs a page listener and runs one update at once. Each update first syncs the dot count and
 * then moves the current index.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.calbedor.autoclub.business.club.ui.view.CircleFlowIndicator;

/**
 * CircleFlowIndicator bound to a ViewPager: one dot per page, the current page's dot filled.
 */
public class CirclePageIndicator extends CircleFlowIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // This replaces any page-change listener already set on the pager, because
        // setOnPageChangeListener keeps only one.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                update(pager, position);
            }
        });
        update(pager, pager.getCurrentItem());
    }

    private void update(ViewPager pager, int position) {
        int pages = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // A layout pass is requested only when the page count differs, for example when the
        // adapter grows from 3 to 4 pages. A null adapter counts as 0 pages.
        if (pages != count) {
            count = pages;
            requestLayout();
        }
        setCurrentIndex(position);
    }
}
