/*
 * Reports a tap on one banner image to the pager's listener, using the index fixed when the view
 * was created in setList.
 */
package com.calbedor.autoclub.common.view.focusView;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final AHFocusPager pager;
    private final int position;

    PageClickListener(AHFocusPager pager, int index) {
        this.pager = pager;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        if (pager.listener != null){
            if (pager.looping) {
                // For a doubled list, indices 2 and 3 fold back to 0 and 1, the caller's original
                // items.
                pager.listener.onPageClick(position % 2);
            }else{
                pager.listener.onPageClick(position);
            }
        }
    }
}
