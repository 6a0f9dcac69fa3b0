/*
 * Makes the keyboard's send action act like a tap on the send button, so the same clickable rule
 * applies to both.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PrivateLetterEditorActionListener implements TextView.OnEditorActionListener {

    final PrivateLetterMessageActivity activity;

    PrivateLetterEditorActionListener(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean hasHandler = false;
        switch (actionId) {
        // The button is only clicked when clickable, which the input watcher allows only for
        // non-blank text. Returning true consumes the send action, while any other action returns
        // false and keeps its default handling.
        case EditorInfo.IME_ACTION_SEND:
            hasHandler = true;
            if (activity.sendButton.isClickable()) {
                activity.sendButton.performClick();
            }
            break;
        default:
            hasHandler = false;
            break;
        }
        return hasHandler;
    }

}
