/*
 * Shows a guidance overlay by inflating a layout and adding it to the activity's content view.
 * show picks the background image for the given type, and a click on the overlay goes to a
 * GuidanceClickListener that holds this popup. hide detaches the overlay and clears the stored
 * navigation-guidance flag, while removeFromWindow only detaches it.
 */
package com.calbedor.autoclub.common.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DensityUtil;

/**
 * 引导页弹出
 */
public class GuidancePopup {
	protected final String tag = "PersonalPopupwindow";
	private Activity activity;
	private LayoutInflater inflater;
	private View popupView;
	private View guidanceView;
	private boolean shown;
	private int displayWidth;

	public enum GuidanceType {
		NAVIGATION
	}

	public GuidancePopup(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.popupView = inflater.inflate(R.layout.popupwindow_guidance, null);
		guidanceView = popupView.findViewById(R.id.guidance_view);

		displayWidth = MyApplication.getInstance2().mainTabIndex;
		if (displayWidth <= 0) {
			displayWidth = MyApplication.getInstance2().mainTabIndex = DensityUtil
					.getDisplayWidth(activity);
		}

		popupView.setOnClickListener(new GuidanceClickListener(this));
	}

	public GuidancePopup show(GuidanceType type) {
		switch (type) {
		case NAVIGATION:
			guidanceView
					.setBackgroundResource(R.drawable.guidance_navigation_cover);
			break;
		default:
			break;
		}
		try {
			ViewGroup decorView = (ViewGroup) activity.getWindow()
					.getDecorView()
					.findViewById(android.R.id.content);
			// Adding a view that already has a parent throws. The exception is printed, and shown
			// stays unchanged.
			decorView.addView(popupView);
			shown = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void hide() {
		try {
			removeFromWindow();
			// removeFromWindow swallows its own errors, so the flag is cleared and shown is reset
			// even when the view was never attached.
			AppPrefs2.setGuidanceNavigation(false);
			shown = false;
		} catch (Exception e) {

		}
	}

	public void removeFromWindow() {
		try {
			ViewGroup decorView = (ViewGroup) activity.getWindow()
					.getDecorView()
					.findViewById(android.R.id.content);
			decorView.removeView(popupView);
		} catch (Exception e) {

		}
	}

	public boolean isShowing() {
		return shown;
	}

}
