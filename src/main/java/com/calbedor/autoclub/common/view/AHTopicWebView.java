/*
 * A web view for topic pages that turns off over-scroll, zoom and caching at construction and
 * records the scroll position when the finger lifts. It also holds flags and that position for
 * other code to read. Each constructor calls initSettings after the parent constructor.
 * disableZoomControls hides zoom buttons through the settings API on API level 11 and above, and
 * through reflection below that.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.calbedor.autoclub.common.util.DebugLog;

import java.lang.reflect.Field;

/**
 * 针对topic帖子做了特别处理的webview
 *
 */
public class AHTopicWebView extends AHWebView {
	private boolean isSetBottom;
	private boolean isLastScrollY;
	private int lastScrollY;
	private static final String TAG = "AHTopicWebView";
	/*
	 * 结束flag
	 * 	暂无
	 */
	public static final int DEFAULT_FLAG = 1;
	/**
	 * Starts at -1 until setFinishFlag is called; DEFAULT_FLAG is 1.
	 */
	private int finishFlag = -1;
	
	private boolean isCallingForUnfinishedPage = false;
	

	/**
	 * Each instance creates its own handler, given a reference to this view.
	 */
	public Handler handler = new TopicWebViewHandler(this);

	public AHTopicWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings(context);
	}

	public AHTopicWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings(context);
	}

	public AHTopicWebView(Context context) {
		super(context);
		initSettings(context);
	}

	// 以当前滚动位置触发一次 onScrollChanged
	public void triggerScrollChanged() {
		// Old and new positions are equal, so an override sees no scroll distance.
		onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
	}
	
	public void setCallingForUnfinishedPage(boolean state){
		this.isCallingForUnfinishedPage = state;
	}
	
	public boolean getCallingForUnfinishedPage(){
		return isCallingForUnfinishedPage;
	}
	
	public void setFinishFlag(int flag){
		this.finishFlag = flag;
	}
	
	public int getFinishFlag(){
		return finishFlag;
	}
	

	private void initSettings(Context context) {
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		// Color 0 is fully transparent, so whatever is behind the view shows through.
		setBackgroundColor(0);
		WebSettings s = getSettings();

		s.setSupportZoom(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Pages always load from the network instead of the cache.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		clearSslPreferences();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setIsLastScrollY(boolean isLastScrollY) {
		this.isLastScrollY = isLastScrollY;
	}

	public boolean getIsLastScrollY() {
		return isLastScrollY;
	}

	public void setIsSetBottom(boolean isSetBottom) {
		this.isSetBottom = isSetBottom;
	}

	public boolean getIsSetBottom() {
		return isSetBottom;
	}
	
	public int getLastScrollY() {
		return lastScrollY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only the position at finger-up is kept; any fling that continues afterwards is not
			// reflected in lastScrollY.
			lastScrollY  = getScrollY();
			DebugLog.debugWithTag("TEST","scrollY:"+lastScrollY);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	@SuppressLint("NewApi")
	public void disableZoomControls() {
		// setDisplayZoomControls exists from API level 11, so older systems use the reflection
		// path.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlGone(this);
		}
	}

	/**
	 * Replaces WebView's private mZoomButtonsController field with a new controller whose zoom
	 * controls are GONE. Any reflection failure is printed, and the view keeps its original
	 * controller.
	 */
	public void setZoomControlGone(View view) {
		Field zoomControllerField;
		try {
			zoomControllerField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			zoomControllerField.setAccessible(true);
			ZoomButtonsController zoomController = new ZoomButtonsController(
					view);
			zoomController.getZoomControls().setVisibility(View.GONE);
			try {
				zoomControllerField.set(view, zoomController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
}
