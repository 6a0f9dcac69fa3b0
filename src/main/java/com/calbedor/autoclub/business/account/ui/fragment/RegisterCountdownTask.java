/*
 * Counts down from 60, posting each value to the register fragment's handler as msg.what.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class RegisterCountdownTask extends TimerTask {
    final RegisterCodeCallback callback;
    int countdown = 60;

    RegisterCountdownTask(RegisterCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The count drops before sending, so the first message carries 59 and the 61st carries -1.
        countdown--;
        Message message = new Message();
        message.what = countdown;
        callback.registerFragment.handler.sendMessage(message);
    }
}
