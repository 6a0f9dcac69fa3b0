/*
 * Runnable that calls initApp on the MainActivity it was built with whenever it is run.
 */
package com.calbedor.autoclub;

class MainInitTask implements Runnable {
    final MainActivity mainActivity;

    MainInitTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        mainActivity.initApp();
    }
}
