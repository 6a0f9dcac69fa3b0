/*
 * Applies the answer to a query for whether a topic is already in favorites: the success handler
 * sets the fragment's isCollected flag and the collect button's right icon to match. Only the
 * exact string "true" from getSimpleResult counts as collected; any other value, including null,
 * shows the plain collect icon. A failed query leaves the flag and the icon as they were.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;

/**
 * 查询收藏状态
 * 
 */
class TopicCollectStatusCallback implements AccountCallback {

	final TopicFragment fragment;

	TopicCollectStatusCallback(TopicFragment topicFragment) {
		fragment = topicFragment;
	}

	@Override
	public void onFailure(Object obj, String errMsg) {
		handleFailure((CommonResultEntity) obj, errMsg);
	}

	@Override
	public void onSuccess(Object obj) {
		handleSuccess((CommonResultEntity) obj);
	}

	public void handleSuccess(CommonResultEntity bean) {
		// Detached fragments are ignored because the resource lookup needs an attached fragment.
		if (fragment.isAdded()) {
			if ("true".equals(bean.getSimpleResult())) {
				fragment.isCollected = true;
				Drawable drawableRight = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collected);
				// Bounds must be set before setCompoundDrawables, which draws the drawable at the
				// bounds it already has.
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				fragment.collectButton.setCompoundDrawables(null, null, drawableRight, null);
			} else {
				fragment.isCollected = false;
				Drawable drawableRight = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collect);
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				fragment.collectButton.setCompoundDrawables(null, null, drawableRight, null);
			}
		}
	}

	public void handleFailure(CommonResultEntity bean, String errMsg) {
	}
}
