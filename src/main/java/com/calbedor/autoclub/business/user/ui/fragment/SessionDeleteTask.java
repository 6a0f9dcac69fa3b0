/*
 * Background half of the batch session delete. It joins the selected letter ids into one
 * comma-separated string, records each id in the shared list for SessionDeleteCallback, and calls
 * PrivateLetterManager.deleteLetters once.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.BaseFragment;

import java.util.ArrayList;

class SessionDeleteTask implements BaseFragment.BackgroundTask {
	final PrivateLetterSessionDeleteClick outer;
	private final ArrayList done;

	SessionDeleteTask(PrivateLetterSessionDeleteClick click, ArrayList done) {
		this.outer = click;
		this.done = done;
	}

	@Override
	public Object doInBackground() {
		StringBuilder builder = new StringBuilder();
		for (PrivateLetterSessionEntity entity : outer.fragment.adapter
				.getSelected()) {
			builder.append(entity.getLetterId());
			builder.append(",");
			done.add(Integer.valueOf(entity.getLetterId()));
		}
		String letterids = builder.toString();
		// Drops the trailing comma, so ids 12 and 34 give "12,34" rather than "12,34,". At least
		// one selection is required, which PrivateLetterSessionDeleteClick checks before starting
		// the task.
		letterids = letterids.substring(0, letterids.length() - 1);
		CommonResultEntity responseEntity = null;
		try {
			responseEntity = PrivateLetterManager.getInstance().deleteLetters(
					letterids);
		} catch (ApiException e) {
			// An ApiException yields null, which the callback turns into a failure toast.
			e.printStackTrace();
		}
		return responseEntity;
	}
}
