/*
 * Posts the remaining seconds, starting at 59 and dropping by one each run, to the third-party
 * register fragment's handler.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class ThirdPartyCountdownTask extends TimerTask {
    int remainingSeconds;
    final ThirdPartyVerifyCodeCallback owner;

    ThirdPartyCountdownTask(final ThirdPartyVerifyCodeCallback owner) {
        this.remainingSeconds = 60;
        this.owner = owner;
    }


    @Override
    public void run() {
        // Nothing here stops the task; it keeps counting below zero until its timer is cancelled.
        --this.remainingSeconds;
        final Message msg = new Message();
        msg.what = this.remainingSeconds;
        this.owner.fragment.handler.sendMessage(msg);
    }
}
