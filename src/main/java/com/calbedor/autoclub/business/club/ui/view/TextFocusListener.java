/*
 * When a text item's view gains focus and the adapter has a callback, calls enableAddFace and then
 * forwards the focus event. Losing focus is ignored.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;

class TextFocusListener implements View.OnFocusChangeListener{

	final PublishAdapter adapter;
	
	TextFocusListener(PublishAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if ((adapter.callback != null) && (hasFocus == true))
		{
			adapter.callback.enableAddFace();
			adapter.callback.onFocusChange(view, hasFocus);
		}
	}
}
