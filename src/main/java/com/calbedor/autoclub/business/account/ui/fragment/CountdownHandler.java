/*
 * Updates the send-code button of AccountBindingPhoneNumFragment from the countdown messages that
 * CountdownTask posts, and ignores them once the fragment is detached.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.R;

class CountdownHandler extends Handler {
    final AccountBindingPhoneNumFragment fragment;

    CountdownHandler(AccountBindingPhoneNumFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (fragment.isAdded()) {
            // Values from 59 down to 0 show the seconds left with the tip text; the first negative
            // value, -1, restores the default label, cancels the timer and re-enables the button.
            if (msg.what >= 0) {
                fragment.sendCodeButton.setText(msg.what + fragment.getString(R.string.account_register_fragment_verificationcode_btn_tip));
            } else {
                fragment.sendCodeButton.setText(fragment.getString(R.string.account_register_fragment_verificationcode_btn));
                fragment.countdownTimer.cancel();
                fragment.sendCodeButton.setEnabled(true);
            }
        }
    }
}
