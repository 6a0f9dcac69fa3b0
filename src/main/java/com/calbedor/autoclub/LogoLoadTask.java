/*
 * Runnable that calls navigateAfterSplash on the LogoActivity it was built with whenever it is
 * run.
 */
package com.calbedor.autoclub;

class LogoLoadTask implements Runnable {
    final LogoActivity logoActivity;

    LogoLoadTask(LogoActivity activity) {
        this.logoActivity = activity;
    }

    @Override
    public void run() {
        logoActivity.navigateAfterSplash();
    }
}
