/*
 * Applies the result of deleting one private-letter conversation. A null result shows a generic
 * failure toast, a non-zero return code shows the server's message, and zero counts as success. On
 * success the entity is removed from the adapter's list, the list is redrawn, and local sessions
 * with that friend id are deleted through PrivateLetterSessionDao.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;

class PrivateLetterDeleteCallback2 implements BaseFragment.ResultListener {
	final PrivateLetterListFragment fragment;
	private final PrivateLetterEntity entity;

	PrivateLetterDeleteCallback2(PrivateLetterListFragment fragment,
			PrivateLetterEntity entity) {
		this.fragment = fragment;
		this.entity = entity;
	}

	@Override
	public void onPostExecute(Object obj) {
		// Null is what PrivateLetterDeleteTask2 returns when the delete call throws ApiException.
		if (obj != null) {
			CommonResultEntity response = (CommonResultEntity) obj;
			if (response.getReturnCode() != 0) {
				ToastUtils.showToastWithStatus(fragment.getActivity(),
						response.getMessage(),
						AHToastTips.ToastStatus.ERROR);
			} else {
				ToastUtils.showToastWithStatus(fragment.getActivity(), "删除成功",
						AHToastTips.ToastStatus.SUCCESS);
				fragment.mAdapter.getList().remove(entity);
				fragment.mAdapter.notifyDataSetChanged();
				PrivateLetterSessionDao.getInstance().deleteSessionsByReplyer(entity.getFriendId());
			}
		} else {
			ToastUtils.showToastWithStatus(fragment.getActivity(), "删除失败",
					AHToastTips.ToastStatus.ERROR);
		}
	}
}
