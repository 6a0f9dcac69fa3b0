/*
 * Runs a DataProvider off the main thread and hands its value to a SuccessCallback, with an
 * optional progress dialog around the work. Either the caller's PreExecuteCallback runs first or a
 * ProgressDialog is built. Cancelling that dialog calls cancel(true) through DialogCancelListener,
 * which ends the task in onCancelled and the ResultCallback instead of onPostExecute.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

final class DialogAsyncTask extends AsyncTask<Object, Object, Object> {
    final BaseFragment.PreExecuteCallback preListener;
    final Context context;
    final BaseFragment.ResultCallback cancelCallback;
    final String message;
    final BaseFragment.DataProvider backgroundTask;
    final BaseFragment.SuccessCallback resultCallback;
    ProgressDialog dialog;

    DialogAsyncTask(BaseFragment.PreExecuteCallback preListener, Context context, BaseFragment.ResultCallback cancelCallback, String message, BaseFragment.DataProvider backgroundTask, BaseFragment.SuccessCallback resultCallback) {
        this.preListener = preListener;
        this.context = context;
        this.cancelCallback = cancelCallback;
        this.message = message;
        this.backgroundTask = backgroundTask;
        this.resultCallback = resultCallback;
    }

    protected void onPreExecute() {
        if(this.preListener == null) {
            this.dialog = new ProgressDialog(this.context);
            this.dialog.setCanceledOnTouchOutside(false);
            // Back and outside taps can cancel only when a ResultCallback exists to receive the
            // outcome.
            this.dialog.setCancelable(this.cancelCallback != null);
            this.dialog.setOnCancelListener(new DialogCancelListener(this));
            // With no message the dialog is built but never shown; a message such as "Loading"
            // appears as "Loading...".
            if(this.message != null) {
                String text = this.message + "...";
                this.dialog.setMessage(text);
                this.dialog.show();
            }
        } else {
            this.preListener.onPreExecute();
        }

    }

    protected Object doInBackground(Object... params) {
        Object data = null;
        if(this.backgroundTask == null) {
            // A missing provider ends the task as cancelled, so onCancelled runs with a null
            // result.
            this.cancel(true);
        } else {
            try {
                data = this.backgroundTask.provide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    protected void onPostExecute(Object result) {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if(this.resultCallback != null) {
            this.resultCallback.onSuccess(result);
        }

    }

    /**
     * The one-argument onCancelled exists only from API 11, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    protected void onCancelled(Object result) {
        if(this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        if(this.cancelCallback != null) {
            this.cancelCallback.onResult(result);
        }

        super.onCancelled(result);
    }
}
