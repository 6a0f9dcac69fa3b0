/*
 * Confirm-dialog listener for MainActivity. Confirming submits ExitReportRunnable to the
 * application's executor and then finishes the activity.
 */
package com.calbedor.autoclub;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class MainExitDialogListener extends ConfirmDialog.ConfirmDialogListener {
    final MainActivity activity;

    MainExitDialogListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void onConfirmClick() {
        // The task holds this listener, so it can still reach the activity's application context
        // after finish.
        MyApplication.getInstance().getExecutor().submit(new ExitReportRunnable(this));
        this.activity.finish();
    }
}
