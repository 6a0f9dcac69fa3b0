/*
 * Routes editor actions from a login text field to AccountLoginFragment.handleEditorAction.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

class AccountLoginEditorActionListener implements TextView.OnEditorActionListener {
    final AccountLoginFragment loginFragment;

    AccountLoginEditorActionListener(AccountLoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true tells TextView the action was consumed, so the default IME handling is
        // skipped.
        return loginFragment.handleEditorAction(actionId, v);
    }
}
