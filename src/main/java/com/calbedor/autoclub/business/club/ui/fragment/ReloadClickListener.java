package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ClubFragment fragment;

    ReloadClickListener(ClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
