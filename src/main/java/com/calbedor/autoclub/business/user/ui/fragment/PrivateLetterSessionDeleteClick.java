/*
 * Delete-button handler for the session selection mode. With nothing selected it only shows a
 * toast; otherwise it runs SessionDeleteTask behind a progress message, then
 * SessionDeleteCallback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class PrivateLetterSessionDeleteClick implements View.OnClickListener {
	final PrivateLetterSessionFragment fragment;

	PrivateLetterSessionDeleteClick(PrivateLetterSessionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int size = fragment.adapter.getSelectedCount();
		if (size == 0) {
			Toast.makeText(fragment.getActivity(), "请选择需要删除的信息",
					Toast.LENGTH_SHORT).show();
		} else {
			// A single list is shared: the task fills it with the deleted letter ids and the
			// callback reads them back.
			ArrayList<Integer> done = new ArrayList<>();
			PrivateLetterSessionFragment.doAsyncTask(fragment.getActivity(), "正在删除",
					new SessionDeleteTask(this, done), null,
					new SessionDeleteCallback(this, done));
		}
	}
}
