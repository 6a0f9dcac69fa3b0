/*
 * Task that passes MainActivity's application context to com.umeng.a.f.e when it runs, holding the
 * activity itself rather than a listener.
 */
package com.calbedor.autoclub;

class MainUmengReportRunnable implements Runnable {
    final MainActivity activity;

    MainUmengReportRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        com.umeng.a.f.e(this.activity.getApplicationContext());
    }
}
