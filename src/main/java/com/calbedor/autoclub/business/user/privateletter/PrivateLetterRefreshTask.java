/*
 * Timer task that calls loadMessages(true) on each run; java.util.Timer runs it on the timer's own
 * thread, not the UI thread.
 */
package com.calbedor.autoclub.business.user.privateletter;

import java.util.TimerTask;

class PrivateLetterRefreshTask extends TimerTask {
    final PrivateLetterMessageActivity activity;

    PrivateLetterRefreshTask(PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMessages(true);
    }
}
