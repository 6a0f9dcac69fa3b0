/*
 * Handles the reply to a remove-from-favorites request: success clears the fragment's isCollected
 * flag, restores the plain collect icon on the button and shows a confirmation toast. Failure
 * shows a fixed retry message; the errMsg passed in is not displayed.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.graphics.drawable.Drawable;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

/**
 * 取消收藏
 * 
 */
class TopicUncollectCallback implements AccountCallback {

	final TopicFragment fragment;

	TopicUncollectCallback(TopicFragment topicFragment) {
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
		// Detached fragments are skipped since their resources cannot be read.
		if (fragment.isAdded()) {
			fragment.isCollected = false;
			Drawable drawableRight = fragment.getResources().getDrawable(R.drawable.club_topic_activity_collect);
			// The bounds are required because setCompoundDrawables does not size the drawable
			// itself.
			drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
			fragment.collectButton.setCompoundDrawables(null, null, drawableRight, null);
			ToastUtils.showStatusToast(fragment.getActivity(), "取消成功", AHToastTips.ToastStatus.SUCCESS);
		}
	}

	public void handleFailure(CommonResultEntity bean, String errMsg) {
		ToastUtils.showStatusToast(fragment.getActivity(), "取消失败,请重试", AHToastTips.ToastStatus.ERROR);
	}
}
