/*
 * Timer task that counts down from 60 and posts each new count to the fragment's handler.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    int i = 60;
    final CodeSendListener owner;

    CountdownTask(CodeSendListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Decremented before sending, so the first message carries 59 and the 61st carries -1.
        i--;
        Message msg = new Message();
        msg.what = i;
        owner.fragment.handler.sendMessage(msg);
    }
}
