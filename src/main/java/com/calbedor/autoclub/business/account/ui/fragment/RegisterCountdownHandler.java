/*
 * Updates the verification code button from the countdown values that RegisterCountdownTask posts
 * in msg.what. Values of 0 and above show the seconds remaining. A negative value restores the
 * label, cancels the timer and re-enables the button.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.R;

class RegisterCountdownHandler extends Handler {
    final AccountRegisterFragment registerFragment;

    RegisterCountdownHandler(AccountRegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
// 如果碎片已添加到宿主
        if (registerFragment.isAdded()) {

            // 如果msg.what>=0，显示倒计时时间。否则恢复初始状态
            if (msg.what >= 0) {
                registerFragment.verificationCodeButton.setText(msg.what + registerFragment.getString(R.string.account_register_fragment_verificationcode_btn_tip));
            } else {
                registerFragment.verificationCodeButton.setText(registerFragment.getString(R.string.account_register_fragment_verificationcode_btn));
                // Cancelling here is what stops further ticks; the first negative value to arrive
                // is -1.
                registerFragment.countdownTimer.cancel();
                // 倒计时结束，启用按钮
                registerFragment.verificationCodeButton.setEnabled(true);
            }
        }
    }
}
