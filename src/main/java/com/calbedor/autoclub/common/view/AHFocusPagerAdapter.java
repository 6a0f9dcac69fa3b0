/*
 * Pager adapter for an endless carousel over a fixed set of image views. The count is
 * Integer.MAX_VALUE, and each position is wrapped modulo the number of views, so the views are
 * reused in a cycle.
 */
package com.calbedor.autoclub.common.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.business.club.bean.ClubFocusImageEntity;

class AHFocusPagerAdapter extends PagerAdapter {

    final AHFocusPager focusPager;

    AHFocusPagerAdapter(final AHFocusPager focusPager) {
        this.focusPager = focusPager;
    }

    /**
     * Views stay attached here; instantiateItem detaches a reused view before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, position 7 maps to index 1 in both focusList and imageViews, so focusList
        // needs at least as many entries as there are views.
        ClubFocusImageEntity data = focusPager.focusList.get(position
                % focusPager.imageViews.length);
        RemoteImageView view = focusPager.imageViews[position
                % focusPager.imageViews.length];
        if (view.getParent() != null)
            ((ViewPager) container).removeView(view);
        view.setImageUrl(data.getImgUrl());
        ((ViewPager) container).addView(view, 0);
        return focusPager.imageViews[position
                % focusPager.imageViews.length];
    }
}
