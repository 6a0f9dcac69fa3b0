/*
 * Shows the third-party registration countdown on btnSendVerCode, using msg.what from
 * ThirdPartyRegisterCountdownTask as the seconds left. Once the value is negative, it restores the
 * label, cancels the fragment's timer and re-enables the button.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.R;

class ThirdPartyRegisterCountdownHandler extends Handler {
    final AccountThirdPartyRegisterFragment thirdPartyRegisterFragment;

    ThirdPartyRegisterCountdownHandler(AccountThirdPartyRegisterFragment thirdPartyRegisterFragment) {
        this.thirdPartyRegisterFragment = thirdPartyRegisterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Updates are skipped while the fragment is not added, and in that case the timer is not
        // cancelled here either.
        if (thirdPartyRegisterFragment.isAdded()) {
            if (msg.what >= 0) {
                thirdPartyRegisterFragment.btnSendVerCode.setText(msg.what + thirdPartyRegisterFragment.getString(R.string.account_register_fragment_verificationcode_btn_tip));
            } else {
                thirdPartyRegisterFragment.btnSendVerCode.setText(thirdPartyRegisterFragment.getString(R.string.account_register_fragment_verificationcode_btn));
                thirdPartyRegisterFragment.timer.cancel();
                // 倒计时结束，启用按钮
                thirdPartyRegisterFragment.btnSendVerCode.setEnabled(true);
            }
        }
    }
}
