/*
 * Cancels the owning DialogAsyncTask, interrupting its worker, when the user cancels its progress
 * dialog.
 */
package com.calbedor.autoclub.common.view;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DialogAsyncTask task;

    DialogCancelListener(DialogAsyncTask task) {
        this.task = task;
    }

    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
