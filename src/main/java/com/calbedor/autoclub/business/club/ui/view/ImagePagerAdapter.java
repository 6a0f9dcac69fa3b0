package com.calbedor.autoclub.business.club.ui.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.autoclub.common.view.ScaleImageView;

/**
 * One page per picture: a LinearLayout whose id is the page position, holding a ScaleImageView as
 * its first child. Taps go to the pager, long presses to the pager's long-click listener.
 */
class ImagePagerAdapter extends PagerAdapter {
	final AHImagePager pager;

	ImagePagerAdapter(AHImagePager pager) {
		this.pager = pager;
	}

	@Override
	public int getCount() {
		return pager.imageList == null ? 0 : pager.imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout layout = new LinearLayout(pager.context);
		layout.setId(position);
		ScaleImageView imageView = new ScaleImageView(pager.context);
		imageView.setOnViewTapListener(pager);
		imageView.setOnLongClickListener(pager.longClickListener);
		layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageUrl(pager.buildImageUrl(pager.imageList, position, pager.domain));
		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
