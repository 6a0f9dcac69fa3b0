/*
 * Adapter for an endless carousel. It reports Integer.MAX_VALUE pages and maps each position by
 * modulo onto a fixed array of image views. The same views are reused, with their URLs taken from
 * focusImages.
 */
package com.calbedor.autoclub.common.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.business.club.bean.ClubFocusImageEntity;

class FocusPagerAdapter extends PagerAdapter {

    FocusPagerAdapter(AHFocusPager focuspager) {
        pager = focuspager;
    }

    /**
     * Does nothing, so views stay attached until instantiateItem reuses them.
     */
    @Override
    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
    }

    // 近似无限的页数，用于循环轮播
    @Override
    public int getCount() {
        return 0x7fffffff;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        // For example, position 7 with 3 image views picks entry 1 and view 1. imageViews must be
        // non-empty, or the modulo throws ArithmeticException. focusImages needs at least as many
        // entries as imageViews.
        ClubFocusImageEntity focusimageentity = (ClubFocusImageEntity) pager.focusImages.get(i % pager.imageViews.length);
        RemoteImageView remoteimageview = pager.imageViews[i % pager.imageViews.length];
        // The view may still be attached from an earlier page, since destroyItem removes nothing.
        // A view can have only one parent, so it is detached before being added again.
        if(null != remoteimageview.getParent())
            ((ViewPager)viewgroup).removeView(remoteimageview);
        remoteimageview.setImageUrl(focusimageentity.getImgUrl());
        ((ViewPager)viewgroup).addView(pager.imageViews[i % pager.imageViews.length], 0);
        return pager.imageViews[i % pager.imageViews.length];
    }


    final AHFocusPager pager;
}
