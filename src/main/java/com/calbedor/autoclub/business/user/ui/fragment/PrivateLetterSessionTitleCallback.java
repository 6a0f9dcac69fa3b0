package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.ui.adapter.PrivateLetterSessionAdapter;

/**
 * Shows the text reported by the session adapter in the fragment's text view.
 */
class PrivateLetterSessionTitleCallback implements PrivateLetterSessionAdapter.CountListener {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterSessionTitleCallback(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountChanged(String title) {
        // The adapter builds the whole string; nothing here formats or counts.
        fragment.editSizeView.setText(title);
    }
}
