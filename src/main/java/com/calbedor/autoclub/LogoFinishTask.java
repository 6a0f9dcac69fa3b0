/*
 * Runnable that, when run, finishes the LogoActivity it was built with and holds it until then.
 */
package com.calbedor.autoclub;

class LogoFinishTask implements Runnable {
    final LogoActivity logoActivity;

    LogoFinishTask(LogoActivity activity) {
        this.logoActivity = activity;
    }

    @Override
    public void run() {
        logoActivity.finish();
    }

}
