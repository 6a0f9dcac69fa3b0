/*
 * Opens the image fragment's shareMenu over its rootView on a long press and returns true, so the
 * press is consumed and no ordinary click follows.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

class TopicImageLongClickListener implements View.OnLongClickListener {

	final TopicImageFragment fragment;

	TopicImageLongClickListener(TopicImageFragment topicImageFragment) {
		fragment = topicImageFragment;
	}

	@Override
	public boolean onLongClick(View arg0) {
		fragment.shareMenu.show(fragment.rootView);

		return true;
	}
}
