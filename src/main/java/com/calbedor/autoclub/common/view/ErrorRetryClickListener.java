/*
 * On click, if retry is enabled, it switches the error layout to type 2, then forwards the click
 * to the retry listener if one is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener{
	
	final AHErrorLayout errorLayout;

	ErrorRetryClickListener(AHErrorLayout errorlayout) {
		this.errorLayout = errorlayout;
	}
	
	@Override
	public void onClick(View view) {
		
		if(this.errorLayout.retryEnabled ) {
            // The type changes even when no retry listener is set.
            this.errorLayout.setErrorType(2);
            if(null != this.errorLayout.retryClickListener)
            	this.errorLayout.retryClickListener.onClick(view);
        }
	}

}
