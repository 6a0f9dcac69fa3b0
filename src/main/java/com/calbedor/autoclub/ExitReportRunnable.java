/*
 * Task that passes the application context of the listener's activity to com.umeng.a.f.e when it
 * runs.
 */
package com.calbedor.autoclub;

class ExitReportRunnable implements Runnable {
    final MainExitDialogListener listener;

    ExitReportRunnable(MainExitDialogListener listener) {
        super();
        this.listener = listener;
    }

    public void run() {
        com.umeng.a.f.e(this.listener.activity.getApplicationContext());
    }
}
