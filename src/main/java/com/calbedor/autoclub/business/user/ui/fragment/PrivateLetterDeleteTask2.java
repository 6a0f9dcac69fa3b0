/*
 * Background half of a single private-letter delete: it asks PrivateLetterManager to delete by the
 * entity's friend id and returns the resulting CommonResultEntity.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.BaseFragment;

class PrivateLetterDeleteTask2 implements BaseFragment.BackgroundTask {
	final PrivateLetterListFragment fragment;
	private final PrivateLetterEntity entity;

	PrivateLetterDeleteTask2(PrivateLetterListFragment fragment,
			PrivateLetterEntity entity) {
		this.fragment = fragment;
		this.entity = entity;
	}

	@Override
	public Object doInBackground() {
		CommonResultEntity result = null;
		try {
			result = PrivateLetterManager.getInstance().deleteLetter(
					entity.getFriendId());
		} catch (ApiException e) {
			// An ApiException is only logged, and the null result then reaches the result listener
			// as the failure case.
			e.printStackTrace();
		}
		return result;
	}
}
