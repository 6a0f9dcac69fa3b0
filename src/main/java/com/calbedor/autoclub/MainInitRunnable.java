/*
 * Task that calls initApp on the held MainActivity when it runs.
 */
package com.calbedor.autoclub;

class MainInitRunnable implements Runnable {
    final MainActivity activity;

    MainInitRunnable(MainActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.initApp();
    }
}
