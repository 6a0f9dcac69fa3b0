/*
 * Hides the soft keyboard, the expression panel and the more-actions panel whenever a finger moves
 * or lifts on the watched view.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.MotionEvent;
import android.view.View;

class PrivateLetterTouchListener implements View.OnTouchListener {

    final PrivateLetterMessageActivity activity;

    PrivateLetterTouchListener(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            activity.hideKeyBoard();
            activity.hideExpression();
            activity.hideActionMore();
            break;
        case MotionEvent.ACTION_UP:
            activity.hideKeyBoard();
            activity.hideExpression();
            activity.hideActionMore();
            break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch itself.
        return false;
    }

}
