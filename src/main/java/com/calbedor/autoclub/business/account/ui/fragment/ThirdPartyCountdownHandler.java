/*
 * Updates the third-party register fragment's send-code button from countdown messages, where
 * msg.what is the remaining seconds.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.R;

class ThirdPartyCountdownHandler extends Handler {
    final AccountThirdPartyRegisterFragment fragment;

    ThirdPartyCountdownHandler(final AccountThirdPartyRegisterFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Skips all view work once the fragment is no longer added to its activity.
        if (this.fragment.isAdded()) {
            if (msg.what >= 0) {
                this.fragment.sendCodeButton.setText(msg.what + this.fragment.getString(R.string.account_register_fragment_verificationcode_btn_tip));
            }
            else {
                this.fragment.sendCodeButton.setText(this.fragment.getString(R.string.account_register_fragment_verificationcode_btn));
                this.fragment.countdownTimer.cancel();
                this.fragment.sendCodeButton.setEnabled(true);
            }
        }
    }
}
