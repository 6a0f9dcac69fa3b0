/*
 * Serves the pager's reusable image views for an effectively endless index range by mapping each
 * position onto list and pageViews modulo the list size.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.common.view.RemoteImageView;

class FocusPagerAdapter extends PagerAdapter {
    final AHFocusPager pager;

    FocusPagerAdapter(AHFocusPager pager) {
        this.pager = pager;
    }

    /**
     * Views are never removed here. They stay attached until instantiateItem detaches and
     * reattaches them for a new position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (pager.list != null && pager.list.size() != 0) {
            // With more than one URL the count is Integer.MAX_VALUE, so swiping never reaches an
            // end. One URL gives a single page, and an empty or null list gives none.
            count = pager.list.size() != 1 ? Integer.MAX_VALUE : 1;
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //viewPager中的ImageView的index
        String url = pager.list.get(position % pager.list.size());
        RemoteImageView imageView = pager.pageViews.get(position % pager.list.size());
        // The same view can still be attached for another position, so it is detached first;
        // adding a view that already has a parent throws.
        if (imageView.getParent() != null) {
            ((ViewPager) container).removeView(imageView);
        }
        imageView.setImageUrl(url);

        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }


}
