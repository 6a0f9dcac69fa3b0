/*
 * Runs a BackgroundTask's work in an AsyncTask. Before the work, either the start callback runs or
 * a progress dialog is built, and cancelling that dialog cancels the task. After the work, the
 * dialog is dismissed and the result goes to the result callback. A cancelled task instead hands
 * its result to the cancel callback.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calbedor.autoclub.common.view.BaseFragment.BackgroundTask;
import com.calbedor.autoclub.common.view.BaseFragment.PreExecuteListener;
import com.calbedor.autoclub.common.view.BaseFragment.ProgressListener;
import com.calbedor.autoclub.common.view.BaseFragment.ResultListener;

class ProgressTask extends AsyncTask<Object, Object, Object> {
		private final Context context;
		private final String message;
		private final BackgroundTask worker;
		private final PreExecuteListener startCallback;
		private final ProgressListener cancelCallback;
		private final ResultListener resultCallback;
		/**
		 * Stays null when a start callback is given, which is why the later steps check it before
		 * dismissing.
		 */
		ProgressDialog	dialog;
		
		ProgressTask(PreExecuteListener startListener, Context context, ProgressListener cancelListener, String message,
				BackgroundTask backgroundTask, ResultListener resultListener) {
			this.startCallback = startListener;
			this.context = context;
			this.cancelCallback = cancelListener;
			this.message = message;
			this.worker = backgroundTask;
			this.resultCallback = resultListener;
		}

		@Override
		protected void onPreExecute() {
			if(startCallback==null){
			dialog = new ProgressDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			// The dialog is cancellable only when a cancel callback exists to report the cancel
			// to.
			dialog.setCancelable(cancelCallback != null);
			dialog.setOnCancelListener(new CancelTaskListener(this));
			// Without a message the dialog is built but never shown.
			if (message != null) {
				dialog.setMessage(message + "...");
				dialog.show();
			}
			}else
				startCallback.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			// With no worker the task cancels itself and returns null, so onCancelled runs instead
			// of onPostExecute.
			if (worker == null) {
				this.cancel(true);
			} else
				try {
					result = worker.doInBackground();
				} catch (Exception e) {
					e.printStackTrace();
				}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (resultCallback != null) {
				resultCallback.onPostExecute(result);
			}
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(Object result) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (cancelCallback != null) {
				cancelCallback.onProgressUpdate(result);
			}
			super.onCancelled(result);
		}
		
	}
