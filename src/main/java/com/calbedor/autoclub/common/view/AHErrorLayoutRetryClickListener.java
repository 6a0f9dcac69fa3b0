/*
 * Retry click handler for the error layout: when the layout is clickable, it switches to the
 * loading type and passes the same clicked view on to the optional outer listener.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class AHErrorLayoutRetryClickListener implements View.OnClickListener {

    final AHErrorLayout errorLayout;

    AHErrorLayoutRetryClickListener(final AHErrorLayout errorLayout) {
        this.errorLayout = errorLayout;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless clickable. TYPE_LOADING is set before the outside listener is called.
        if (errorLayout.clickable) {
            errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
            if (errorLayout.layoutClickListener != null)
                errorLayout.layoutClickListener.onClick(v);
        }
    }
}
