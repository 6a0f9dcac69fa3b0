/*
 * Confirm-dialog listener for leaving the main screen. On confirm it queues an ExitUmengTask on
 * the application's single-thread executor, then finishes MainActivity at once without waiting for
 * that task.
 */
package com.calbedor.autoclub;

import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class MainExitListener extends ConfirmDialog.ConfirmDialogListener {
    final MainActivity mainActivity;

    MainExitListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onConfirmClick() {

        MyApplication.getInstance2().getExecutor()
                .submit(new ExitUmengTask(this));

        mainActivity.finish();
    }
}
