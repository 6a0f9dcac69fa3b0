/*
 * Task that calls navigateAfterSplash on the held LogoActivity when it runs.
 */
package com.calbedor.autoclub;

class LogoRunnable implements Runnable {
    final LogoActivity activity;

    LogoRunnable(LogoActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.navigateAfterSplash();
    }
}
