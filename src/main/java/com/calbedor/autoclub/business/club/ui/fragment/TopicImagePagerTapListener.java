/*
 * Forwards a single tap from AHImagePager to the image fragment's toggleMenu, so tapping an image
 * shows or hides its menu.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import com.calbedor.autoclub.business.club.ui.view.AHImagePager;

class TopicImagePagerTapListener implements AHImagePager.OnSingleTapListener {

	final TopicImageFragment fragment;

	TopicImagePagerTapListener(TopicImageFragment topicImageFragment) {
		fragment = topicImageFragment;
	}

	@Override
	public void onSingleTap() {
		fragment.toggleMenu();
	}
}
