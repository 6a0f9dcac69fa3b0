/*
 * Click handler that only asks PrivateLetterSessionFragment to show the input method; it starts no
 * data reload.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class PrivateLetterSessionReloadListener implements View.OnClickListener {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSessionReloadListener(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showInputMethod();
    }
}
