/*
 * Applies the result of a batch session delete. A null result or a non-zero return code only shows
 * a toast. Success deletes the ids collected by SessionDeleteTask from the local database, removes
 * the selected sessions from the history list, and leaves selection mode by restoring the reply
 * bar and hiding the edit controls.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;

import java.util.ArrayList;

class SessionDeleteCallback implements BaseFragment.ResultListener {
	final PrivateLetterSessionDeleteClick outer;
	private final ArrayList done;

	SessionDeleteCallback(PrivateLetterSessionDeleteClick click, ArrayList done) {
		this.outer = click;
		this.done = done;
	}

	@Override
	public void onPostExecute(Object obj) {
		if (obj != null) {
			CommonResultEntity response = (CommonResultEntity) obj;
			if (response.getReturnCode() == 0) {
				ToastUtils.showToastWithStatus(outer.fragment.getActivity(),
						"删除成功", AHToastTips.ToastStatus.SUCCESS);
				PrivateLetterSessionDao.getInstance().deleteMessages(done);
				// This loop reads the adapter's selection, so it must run before clearSelection
				// below; otherwise nothing would be removed from the history list.
				for (PrivateLetterSessionEntity entity : outer.fragment.adapter
						.getSelected()) {
					outer.fragment.historySessionList.getSessionList().remove(
							entity);
				}
				// Deleting every session finishes the activity, but the view updates below still
				// run afterwards.
				if (outer.fragment.historySessionList.getSessionList().size() == 0) {
					outer.fragment.getActivity().finish();
				}
				outer.fragment.replyView.setVisibility(View.VISIBLE);
				outer.fragment.editCancelView.setVisibility(View.GONE);
				outer.fragment.editDeleteView.setVisibility(View.GONE);
				outer.fragment.editSizeView.setVisibility(View.GONE);
				outer.fragment.adapter.clearSelection();
				outer.fragment.adapter.setSelectMode(false);
				outer.fragment.adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(outer.fragment.getActivity(),
						response.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtils.showToastWithStatus(outer.fragment.getActivity(), "删除失败",
					AHToastTips.ToastStatus.ERROR);
		}
	}
}
