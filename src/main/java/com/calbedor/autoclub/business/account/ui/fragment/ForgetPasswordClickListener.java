/*
 * Makes the forget-password fragment reload its page whenever the bound view is tapped, whichever
 * view it was.
 */
package com.calbedor.autoclub.business.account.ui.fragment;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final AccountForgetPasswordFragment fragment;

    ForgetPasswordClickListener(final AccountForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(final View v) {
        this.fragment.reloadPage();
    }
}
