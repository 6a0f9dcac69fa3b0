package com.calbedor.autoclub.common.view;

import android.view.View;

class AHErrorLayoutRetryClickListener implements View.OnClickListener {

    final AHErrorLayout errorLayout;

    AHErrorLayoutRetryClickListener(final AHErrorLayout errorLayout) {
        this.errorLayout = errorLayout;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless clickable. setErrorType(2) runs before the outside listener is called.
        if (errorLayout.clickable) {
            errorLayout.setErrorType(2);
            if (errorLayout.layoutClickListener != null)
                errorLayout.layoutClickListener.onClick(v);
        }
    }
}
