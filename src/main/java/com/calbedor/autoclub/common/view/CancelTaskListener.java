/*
 * Cancels the given ProgressTask, allowing its running work to be interrupted, when the dialog it
 * is attached to is cancelled.
 */
package com.calbedor.autoclub.common.view;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
	CancelTaskListener(ProgressTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
	
	final ProgressTask task;
}
