/*
 * Keeps the image fragment's page counter and its "current/total" label in step with the pager;
 * only page selection does anything.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.support.v4.view.ViewPager;

class TopicImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final TopicImageFragment fragment;

	TopicImagePageChangeListener(TopicImageFragment topicImageFragment) {
		fragment = topicImageFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int positon, float positionOffset, int positionPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// ViewPager positions start at 0 while currentPage and the label start at 1: selecting
		// position 2 with 7 rows sets currentPage to 3 and shows "3/7".
		fragment.currentPage = pos + 1;
		fragment.pageText.setText((pos + 1) + "/" + fragment.imageEntity.getRowCount());
	}
}
