/*
 * Runnable that ToastUtils posts to the main thread. It shows the single shared AHToastTips with a
 * message and a no-error flag, updating the existing instance or creating it, all under
 * ToastUtils.toastLock.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;

import com.calbedor.autoclub.common.view.AHToastTips;

class ToastShowTask implements Runnable{
	private final Context context;
	private final String message;
	private final int duration;
	private final boolean noError;
	ToastShowTask(Context context,String str,int duration,boolean flag) {
		this.context = context;
		this.message = str;
		this.duration = duration;
		this.noError = flag;
	}
	@Override
	public void run() {
		synchronized (ToastUtils.toastLock) {
			// A null context drops the request without touching the shared toast.
			if (this.context == null) {
				return;
			}
			if (ToastUtils.toast != null) {
				ToastUtils.toast.setMessage(this.message);
				ToastUtils.toast.setDuration(this.duration);
				ToastUtils.toast.setNoError(this.noError);
			} else {
				// The application context is kept in the shared toast. Duration is applied only when an
				// existing toast is reused.
				ToastUtils.toast = new AHToastTips(this.context.getApplicationContext(), this.message);
				ToastUtils.toast.setNoError(this.noError);
			}
			ToastUtils.toast.show();
		}
		
	}

}
