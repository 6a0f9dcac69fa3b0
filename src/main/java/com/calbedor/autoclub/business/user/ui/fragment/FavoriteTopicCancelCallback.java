/*
 * Receives the outcome of a topic cancel-favorite request, casts each result to CommonResultEntity
 * and shows a success or failure toast; success also reloads the fragment's data.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.util.ToastUtils;

class FavoriteTopicCancelCallback implements AccountCallback {
	final FavoriteTopicFragment fragment;

	FavoriteTopicCancelCallback(FavoriteTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(Object object, String result) {
		// The object must be a CommonResultEntity or null; any other type makes this cast throw
		// ClassCastException.
		CommonResultEntity entity = (CommonResultEntity) object;
		onCancelFailure(entity, result);
	}

	@Override
	public void onSuccess(Object object) {
		CommonResultEntity entity = (CommonResultEntity) object;
		onCancelSuccess(entity);
	}

	public void onCancelSuccess(CommonResultEntity entity) {
		ToastUtils.showToastWithFlag(fragment.getActivity(), "取消收藏成功", true);
		fragment.reLoadData();
	}

	public void onCancelFailure(CommonResultEntity entity, String result) {
		// With no entity there is no server message to show, so a generic network-error text is
		// used instead.
		ToastUtils.showToastWithFlag(fragment.getActivity(),
				entity == null ? "网络错误,请重试" : entity.getMessage(), false);
	}
}
