/*
 * Keeps the send button's clickable state and the activity's canSend flag in step with the message
 * box on every text change.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.calbedor.autoclub.common.image.ToastUtils;

class PrivateLetterInputWatcher implements TextWatcher {

    final PrivateLetterMessageActivity activity;

    PrivateLetterInputWatcher(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text disables the button but leaves canSend true.
        if (TextUtils.isEmpty(s.toString())) {
            activity.sendButton.setClickable(false);
            activity.canSend = true;
        } else {
            // Over 300 characters clears canSend and shows a toast on every further change while
            // the text stays that long. For example, 301 characters gives canSend false.
            if (s.toString().length() > 300) {
                activity.canSend = false;
                ToastUtils.show(activity, "\u6700\u591a\u8f93\u5165300\u4e2a\u5b57");
            } else {
                activity.canSend = true;
            }
            // Whitespace-only text such as three spaces trims to length 0, so the button stays
            // unclickable; the length limit counts the untrimmed text.
            if (s.toString().trim().length() > 0) {
                activity.sendButton.setClickable(true);
            } else {
                activity.sendButton.setClickable(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
