/*
 * Counts down from 60 and posts each value to the third-party register fragment's mHandler as
 * msg.what.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class ThirdPartyRegisterCountdownTask extends TimerTask {
    final ThirdPartyRegisterCodeCallback callback;
    int countdown = 60;

    ThirdPartyRegisterCountdownTask(ThirdPartyRegisterCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The first message carries 59; the 61st, at -1, ends the countdown.
        countdown--;
        Message message = new Message();
        message.what = countdown;
        callback.thirdPartyRegisterFragment.mHandler.sendMessage(message);
    }
}
