/*
 * Handles the reply to an add-to-favorites request for a topic: both callbacks cast the result to
 * CommonResultEntity and pass it to the typed handlers. Success sets the fragment's isCollected
 * flag, swaps the collect button's right icon to the collected image and shows a success toast;
 * failure only shows the server's error text.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

/**
 * 添加收藏
 * 
 */
class TopicCollectCallback implements AccountCallback {

	final TopicFragment fragment;

	TopicCollectCallback(TopicFragment topicFragment) {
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
		// Skipped when the fragment is detached, since reading its resources needs an attached
		// fragment.
		if (fragment.isAdded()) {
			fragment.isCollected = true;
			Drawable drawableRight = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collected);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without them the icon has empty bounds.
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			fragment.collectButton.setCompoundDrawables(null, null, drawableRight, null);
			ToastUtils.showStatusToast(fragment.getActivity(), "收藏成功", AHToastTips.ToastStatus.SUCCESS);
		}
	}

	public void handleFailure(CommonResultEntity bean, String errMsg) {
		ToastUtils.showStatusToast(fragment.getActivity(), errMsg, AHToastTips.ToastStatus.ERROR);
	}
}
