/*
 * Runnable queued by MainExitListener that calls com.umeng.a.f.e with the main activity's
 * application context, reached through the listener.
 */
package com.calbedor.autoclub;

class ExitUmengTask implements Runnable {
    final MainExitListener exitListener;

    ExitUmengTask(MainExitListener listener) {
        this.exitListener = listener;
    }

    @Override
    public void run() {
        com.umeng.a.f.e(exitListener.mainActivity.getApplicationContext());
    }

}
