/*
 * Counts down for the register fragment's verification-code flow, posting the remaining seconds to
 * the fragment's handler once per run.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Message;

import java.util.TimerTask;

class RegisterInnerCountdownTask extends TimerTask {
    int remainingSeconds;
    final AccountRegisterFragment.VerificationCodeTask owner;

    RegisterInnerCountdownTask(final AccountRegisterFragment.VerificationCodeTask owner) {
        this.remainingSeconds = 60;
        this.owner = owner;
    }


    @Override
    public void run() {
        // Decrements before sending, so the first run posts 59 and the 61st posts -1.
        --this.remainingSeconds;
        final Message msg = new Message();
        msg.what = this.remainingSeconds;
        this.owner.fragment.handler.sendMessage(msg);
    }
}
