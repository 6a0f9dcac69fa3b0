/*
 * Feeds the expression picker's input into the message edit box. Picked expressions are inserted
 * at the cursor, and deletions are replayed as a key press.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.text.Editable;
import android.view.KeyEvent;

import com.calbedor.autoclub.business.user.ui.view.ExpressViewPager;

class PrivateLetterExpressListener implements ExpressViewPager.ExpressInputListener {

    final PrivateLetterMessageActivity activity;

    PrivateLetterExpressListener(final PrivateLetterMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void insertExpression(String expression) {
        int cursor = activity.messageEdit
                .getSelectionStart();
        Editable edit = activity.messageEdit
                .getEditableText();
        // A cursor of -1 (no selection) or at the end appends. For example, with text "ab" a
        // cursor of 2 appends, while a cursor of 1 inserts between a and b.
        if (cursor < 0 || cursor >= edit.length()) {
            edit.append(expression);
        } else {
            edit.insert(cursor, expression);
        }
    }

    @Override
    public void deleteExpression(int expressionAdapterType) {
        // Sends a DEL key-down to the edit box, so its own key handling removes text as a
        // backspace press would.
        activity.messageEdit
                .onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(
                        KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

}
