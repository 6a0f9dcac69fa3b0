/*
 * Passes a login field's editor action id and view to the fragment's handleEditorAction and
 * returns its result as the consumed flag; the key event is unused.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListenerAlt implements TextView.OnEditorActionListener {
    final AccountLoginFragment fragment;

    LoginEditorActionListenerAlt(final AccountLoginFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        return this.fragment.handleEditorAction(actionId, v);
    }
}
