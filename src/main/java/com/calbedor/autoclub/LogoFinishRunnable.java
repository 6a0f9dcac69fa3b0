/*
 * Task that finishes the held LogoActivity when it runs.
 */
package com.calbedor.autoclub;

class LogoFinishRunnable implements Runnable {
    final LogoActivity activity;

    LogoFinishRunnable(LogoActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.finish();
    }
}
