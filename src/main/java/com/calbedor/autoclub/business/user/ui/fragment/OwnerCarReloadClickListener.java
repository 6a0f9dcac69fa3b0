/*
 * Calls reLoadData on the OwnnerCarFragment each time the attached view is clicked.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;

class OwnerCarReloadClickListener implements View.OnClickListener {
    final OwnnerCarFragment fragment;

    OwnerCarReloadClickListener(OwnnerCarFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.reLoadData();
    }
}
