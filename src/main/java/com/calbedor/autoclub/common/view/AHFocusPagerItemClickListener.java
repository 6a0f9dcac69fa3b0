/*
 * Click handler bound to one carousel page: it reports the position captured at construction to
 * the pager's page listener, if one is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHFocusPagerItemClickListener implements View.OnClickListener {

    final AHFocusPager focusPager;

    private final int position;

    AHFocusPagerItemClickListener(final AHFocusPager focusPager, int position) {
        this.focusPager = focusPager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (focusPager.pageListener != null)
            focusPager.pageListener.onPageClick(position);
    }
}
