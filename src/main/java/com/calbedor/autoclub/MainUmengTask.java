/*
 * Runnable that calls com.umeng.a.f.e with MainActivity's application context, holding the
 * activity directly rather than a listener.
 */
package com.calbedor.autoclub;

class MainUmengTask implements Runnable {
    final MainActivity mainActivity;

    MainUmengTask(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void run() {
        com.umeng.a.f.e(mainActivity.getApplicationContext());
    }

}
