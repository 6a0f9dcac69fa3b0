/*
 * Feeds URLs from pager.list into reusable RemoteImageView pages from pager.pageViews, reporting
 * an effectively endless count when there are two or more URLs so that paging wraps around.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.common.view.RemoteImageView;

class ImagePagerAdapter extends PagerAdapter {

    final AHFocusPager pager;

    ImagePagerAdapter(AHFocusPager pager){
        this.pager = pager;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        if (pager.list == null || pager.list.size() == 0){return 0;}
        // With 3 URLs, page 7 maps to index 7 % 3 = 1; a single URL gives a single page.
        return pager.list.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = pager.list.get(position % pager.list.size());

        RemoteImageView imageView = pager.pageViews.get(position % pager.list.size());
        // Views are reused across positions, so one that is still attached is removed before it is
        // added again.
        if (imageView.getParent() != null) {
            ((ViewPager) container).removeView(imageView);
        }
        imageView.setImageUrl(url);
        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

}
