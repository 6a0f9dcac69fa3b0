package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.view.View;

import com.calbedor.autoclub.common.view.PromptToast;

class ViewToastTask implements Runnable{
	private final String message;
	private final int duration;
	private final Context context;
	private final View view;
	private final int positionX;
	ViewToastTask(String str,int duration,Context context,View v,int bottom) {
		this.message = str;
		this.duration = duration;
		this.context = context;
		this.view = v;
		this.positionX = bottom;
	}
	@Override
	public void run() {
		synchronized (ToastUtils.toastLock) {
			// On reuse only the text and duration change. The context, view and offset from the
			// first call remain.
			if (null != ToastUtils.viewToast) {
				ToastUtils.viewToast.setText(this.message);
				ToastUtils.viewToast.setDuration(this.duration);
			}else{
				ToastUtils.viewToast = new PromptToast(this.context, this.message, this.view,this.positionX);
			}
			ToastUtils.viewToast.show();
		}
	}

}
