/*
 * Entry points that can be called from any thread. They post ToastShowTask, ToastTypeTask or
 * ViewToastTask to a main-looper Handler, so the UI work runs on the main thread. The tasks share
 * the static toast, viewToast and toastLock fields here and run one at a time. The status methods
 * all funnel into showToastStatusDuration; the deprecated flag methods funnel into
 * showToastDuration.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.PromptToast;

public class ToastUtils {
	
	/**
	 * Bound to the main looper, so the posted tasks run on the UI thread whatever the caller's
	 * thread.
	 */
	private static Handler mainHandler=new Handler(Looper.getMainLooper());
	/**
	 * One shared instance, created and mutated only inside a task holding toastLock.
	 */
	static AHToastTips toast=null;
	static PromptToast viewToast=null;
	static Object toastLock=new Object();
	public static void showToast(Context context,String str){
		// Plain toasts use duration 0 and status NONE.
		showToastStatusDuration(context, str, 0, AHToastTips.ToastStatus.NONE);
	}
	/**
	 * @deprecated
	 * 此方法已经废弃，请勿用于新代码
	 */
	@Deprecated
	public static void showToastWithFlag(Context context,String str,boolean flag){
		showToastDuration(context, str, 0, flag);
	}
	/**
	 * @deprecated
	 * 此方法已经废弃，请勿用于新代码
	 */
	@Deprecated
	public static void showToastRes(Context context,int res,boolean flag){
		showToastResDuration(context, res, 0, flag);
	}
	/**
	 * @deprecated
	 * 此方法已经废弃，请勿用于新代码
	 */
	@Deprecated
	public static void showToastResDuration(Context context,int res,int duration,boolean flag){
		// The resource string is resolved on the caller's thread before posting.
		showToastDuration(context, context.getString(res), duration, flag);
	}
	/**
	 * @deprecated
	 * 此方法已经废弃，请勿用于新代码
	 */
	@Deprecated
	public static void showToastDuration(Context context,String str,int duration,boolean flag){
		mainHandler.post(new ToastShowTask(context, str, duration, flag));
	}

	public static void showToastStatus(Context context,String str,AHToastTips.ToastStatus status){
		showToastStatusDuration(context, str, 0, status);
	}
	
	public static void showToastWithStatus(Context context,String str,AHToastTips.ToastStatus status){
		showToastStatus(context, str, status);
	}

	public static void showStatusToast(Context context,String str,AHToastTips.ToastStatus status){
		showToastStatus(context, str, status);
	}

	public static void showToast(Context context,String str,AHToastTips.ToastStatus status){
		showToastStatus(context, str, status);
	}
	
	public static void showLongToastStatus(Context context,String str,AHToastTips.ToastStatus status){
		// The long variant passes duration 1, where the other status methods pass 0.
		showToastStatusDuration(context, str, 1, status);
	}
	
	public static void showToastStatusDuration(Context context,String str,int duration,AHToastTips.ToastStatus status){
		mainHandler.post(new ToastTypeTask(context, str, duration, status));
	}
	public static void showViewToast(Context context, View v,String message,int bottom){
		showViewToastAt(context, v, message, 0, bottom);
	}
	public static void showViewToastAt(Context context,View v, String str,int type,int bottom) {
		// ViewToastTask takes the arguments in a different order; type becomes its duration and
		// bottom becomes its positionX.
		mainHandler.post(new ViewToastTask(str, type, context, v, bottom));
	}

}
