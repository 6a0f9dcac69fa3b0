/*
 * Builds a full-width bottom popup around a caller-supplied view. Its height follows the content,
 * it takes focus and slides in with the AnimBottom style, and PopupTouchListener passes its
 * touches to the owning activity.
 */
package com.calbedor.autoclub.common.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;

public class BottomPopupWindow extends PopupWindow {
	
	private View contentView;

	public BottomPopupWindow(Activity activity, View contentView) {
		super(activity);
		//translucent black
		int maskColor = 0xB0000000;
		
		this.contentView = contentView;
		
		setContentView(this.contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(maskColor);
		// A non-null background, here a transparent empty ColorDrawable, is what lets
		// setOutsideTouchable close the popup on outside taps.
		setBackgroundDrawable(new ColorDrawable());
		setOutsideTouchable(true);
		setTouchInterceptor(new PopupTouchListener(this, activity));
	}

	public View getPopupView() {
		return contentView;
	}
}
