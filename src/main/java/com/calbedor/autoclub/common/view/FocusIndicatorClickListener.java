/*
 * Click handler for one carousel indicator; it reports its fixed index to the pager's
 * focusListener if one is set.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;

class FocusIndicatorClickListener implements View.OnClickListener{

	final AHFocusPager pager;
	final int index;
	
	FocusIndicatorClickListener(AHFocusPager paramAHFocusPager, int index){
		this.pager = paramAHFocusPager;
		this.index = index;
	}
	
	@Override
	public void onClick(View view) {
		if (null != pager.focusListener)
			pager.focusListener.onFocusClick(index);
	}

}
