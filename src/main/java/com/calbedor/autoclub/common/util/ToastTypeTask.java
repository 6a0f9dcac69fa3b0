/*
 * Runnable that ToastUtils posts to the main thread. It shows the single shared AHToastTips with a
 * message and a ToastStatus, updating the existing instance or creating it, all under
 * ToastUtils.toastLock.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;

import com.calbedor.autoclub.common.view.AHToastTips;

class ToastTypeTask implements Runnable{
	private final Context context;
	private final String message;
	private final int duration;
	private final AHToastTips.ToastStatus status;
	ToastTypeTask(Context context,String str,int duration,AHToastTips.ToastStatus status) {
		this.context = context;
		this.message = str;
		this.duration = duration;
		this.status = status;
	}
	@Override
	public void run() {
		synchronized (ToastUtils.toastLock) {
			// A null context drops the request silently.
			if (this.context == null) {
				return;
			}
			if (ToastUtils.toast != null) {
				ToastUtils.toast.setMessage(this.message);
				ToastUtils.toast.setDuration(this.duration);
				// The status replaces whatever the previous caller set on the shared toast.
				ToastUtils.toast.setStatus(this.status);
			} else {
				// The application context is kept in the shared toast. Duration is applied only when an
				// existing toast is reused.
				ToastUtils.toast = new AHToastTips(this.context.getApplicationContext(), this.message);
				ToastUtils.toast.setStatus(this.status);
			}
			ToastUtils.toast.show();
		}
	}

}
