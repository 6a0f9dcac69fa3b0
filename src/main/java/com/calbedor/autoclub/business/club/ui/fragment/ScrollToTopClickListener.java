package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {

    final ClubFragment fragment;

    ScrollToTopClickListener(ClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is set directly, so the list jumps without a smooth scroll.
        fragment.listView.setSelection(0);
    }
}
