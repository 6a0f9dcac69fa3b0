/*
 * Wraps a PopupWindow built from an inflated layout and shows it at the bottom of a parent view.
 * Callers attach one click listener to both buttons, then call show and dismiss.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calbedor.autoclub.R;

/**
 * The long-press menu of a large picture: save or cancel.
 */
public class ImagePopup {
	private PopupWindow popup;
	private View contentView;

	public ImagePopup(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.topic_image_pop_view, null);
		// Focusable with outside touches enabled and a background drawable set, so a touch outside
		// or the back key closes it.
		popup = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setAnimationStyle(R.style.popwindow_anim_style);
	}

	public void setClickListener(View.OnClickListener listener) {
		// One listener serves both buttons, so it must tell them apart by view id.
		contentView.findViewById(R.id.topic_image_pop_view_save).setOnClickListener(listener);
		contentView.findViewById(R.id.topic_image_pop_view_cancel).setOnClickListener(listener);
	}

	public void show(View parent) {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		// The guard makes dismiss harmless when the popup is not showing.
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
