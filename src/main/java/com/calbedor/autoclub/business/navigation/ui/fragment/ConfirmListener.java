/*
 * Callback for the confirm button that starts a FocusCarBatchTask for the fragment's current brand
 * and series. The user id is the key of the application's current owner.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.FocusCarBatchTask;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class ConfirmListener extends ConfirmDialog.ConfirmDialogListener {
	final NavigationSpecFragment fragment;
	final int type;

	ConfirmListener(NavigationSpecFragment specFragment, int type) {
		fragment = specFragment;
		this.type = type;
	}

	@Override
	public void onConfirmClick() {
		String userId = MyApplication.getInstance().getOwner().getKey();
		FocusCarBatchTask task = new FocusCarBatchTask(userId,
				fragment.brandId, fragment.seriesId, type, 0, fragment);
		// The type given to the constructor is passed through unchanged. The fragment itself is
		// the last constructor argument, and the task runs with one empty string argument.
		task.execute(new String[] { "" });
	}
}
