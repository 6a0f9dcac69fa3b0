package com.calbedor.autoclub.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.calbedor.autoclub.common.view.CommonUtils;

/**
 * dp, sp and px conversions (rounded as in CommonUtils) and screen metrics.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	/**
	 * Not rounded, for sizes kept as float such as line spacing.
	 */
	public static float dipToPxFloat(Context context, float dp) {
		return context.getResources().getDisplayMetrics().density * dp;
	}

	public static int spToPx(Context context, float sp) {
		return CommonUtils.spToPx(context, sp);
	}

	public static int pxToDp(Context context, float px) {
		return CommonUtils.pxToDp(context, px);
	}

	/**
	 * Width of the display in px.
	 */
	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayWidth(Activity activity) {
		return getScreenWidth(activity);
	}

	/**
	 * 1 for a tablet (large or bigger screen), 0 for a phone.
	 */
	public static int getDeviceType(Activity activity) {
		int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
	}
}
