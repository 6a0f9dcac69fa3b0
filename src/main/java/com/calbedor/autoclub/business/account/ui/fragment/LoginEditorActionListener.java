/*
 * Forwards IME editor actions from a login text field to the fragment's handleEditorAction, whose
 * boolean tells the framework whether the action was consumed; the key event is ignored.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final AccountLoginFragment fragment;

    LoginEditorActionListener(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        return this.fragment.handleEditorAction(actionId, v);
    }
}
