/*
 * Runnable that shows a PromptToast anchored to a view and keeps one shared instance in
 * ToastUtils.viewToast, all under toastLock. The static shownView and shownPositionX record which
 * view and offset the current toast was built for, so a repeat request for the same pair reuses it
 * instead of building a new one.
 */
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
	/**
	 * These are static and shared across all tasks; they are read and written only while holding
	 * toastLock.
	 */
	private static View shownView;
	private static int shownPositionX;
	ViewToastTask(String str,int duration,Context context,View v,int bottom) {
		this.message = str;
		this.duration = duration;
		this.context = context;
		this.view = v;
		// positionX receives the bottom argument passed in from ToastUtils.
		this.positionX = bottom;
	}
	@Override
	public void run() {
		synchronized (ToastUtils.toastLock) {
			// The toast is reused only for the same view and offset; then only the text and
			// duration change.
			if (null != ToastUtils.viewToast && shownView == this.view && shownPositionX == this.positionX) {
				ToastUtils.viewToast.setText(this.message);
				ToastUtils.viewToast.setDuration(this.duration);
			}else{
				// A different view or offset builds a new toast and records that pair for the next
				// comparison.
				ToastUtils.viewToast = new PromptToast(this.context, this.message, this.view,this.positionX);
				shownView = this.view;
				shownPositionX = this.positionX;
			}
			ToastUtils.viewToast.show();
		}
	}

}
