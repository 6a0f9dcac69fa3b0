/*
 * Provides the same background-load scaffolding as BaseFragmentActivity, but on top of
 * SwipeSlideActivity. setContentView injects views and runs initContentView, which fills static UI
 * and, if openThreadInActivity is set, starts a SwipeActivityLoadThread. That thread calls
 * loadData and posts codes 0, 1 and 2 to a private Handler. Unlike BaseFragmentActivity, it plays
 * the opening slide animation in onCreate, does not add itself to the application's list, and
 * passes the application context to PageTracker.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.swipeslide.SwipeSlideActivity;
import com.calbedor.statistics.PageTracker;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragmentActivityWithSwipeSlide extends
		SwipeSlideActivity {

	/**
	 * Codes posted to _handler: LOAD_BEGIN before loading, LOAD_FINISH after it ends (also on
	 * ApiException), and LOAD_ERROR from showException.
	 */
	private static final int LOAD_BEGIN = 0;

	private static final int LOAD_FINISH = 1;

	private static final int LOAD_ERROR = 2;

	private Thread mLoadThread;

	private static final String TAG = "BaseFragmentActivity";

	protected boolean isStartPv = false;

	protected String pvLabel = null; // 记录此条记录的pv标签

	protected boolean isPvEnabled = true;

	protected boolean isViewCreated = true;

	/**
	 * Set this true before calling setContentView to have initContentView start a background load.
	 */
	protected boolean openThreadInActivity = false;

	@SuppressLint("HandlerLeak")
	private Handler _handler = new SwipeActivityMessageHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called right after super.onCreate so the entering slide transition applies to this
		// activity's launch.
		startActivityAnimation();
	}

	public void reLoadData() {
		startLoadThread();
	}

	public void startActivityAnimation() {
		overridePendingTransition(R.anim.slide_in, R.anim.stack_push);
	}

	public void finishActivityAnimation() {
		overridePendingTransition(R.anim.stack_pop, R.anim.slide_out);
	}

	/**
	 * Every overload ends in initContentView, so each setContentView call refills static UI and
	 * may start another load thread.
	 */
	public void setContentView(View view) {
		super.setContentView(view);
		ViewUtils.inject(this);
		initContentView();
	}

	/**
	 * Inflate or injection failures are logged before they are passed on, so initContentView
	 * never runs with fields that were not injected.
	 */
	public void setContentView(int layoutResID) {
		try {
			super.setContentView(layoutResID);
			ViewUtils.inject(this);
		} catch (Exception e) {
			Log.e(TAG, "setContentView : layoutResID = " + layoutResID
					+ " e = " + e);
			throw new RuntimeException(e);
		}

		initContentView();
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ViewUtils.inject(this);
		initContentView();
	}

	public void initContentView() {
		fillStaticUIData();
		if (openThreadInActivity)
			startLoadThread();
	}

	public void finish() {

		super.finish();
		// Overridden right after super.finish(), where the platform applies it to the closing
		// animation.
		finishActivityAnimation();

	}

	public void onResume() {
		super.onResume();
		PageTracker.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Here isViewCreated tracks visibility: it is true from onStart to onStop.
		isViewCreated = true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		isViewCreated = false;
	}

	protected void setPvLabel(String pvLabelParam) {
		pvLabel = pvLabelParam;
	}

	public void setPvEnabled(boolean isOpen) {
		isPvEnabled = isOpen;
	}

	public boolean isPvEnabled() {
		return isPvEnabled;
	}

	private class SwipeActivityLoadThread extends Thread {

		/**
		 * LOAD_BEGIN comes first, then LOAD_FINISH; LOAD_ERROR follows only when loadData threw
		 * ApiException, and other exceptions escape the thread.
		 */
		public void run() {
			_handler.sendEmptyMessage(LOAD_BEGIN);
			try {
				loadData();
			} catch (ApiException e) {
				_handler.sendEmptyMessage(LOAD_FINISH);
				showException(e);
				return;
			}
			try {
				_handler.sendEmptyMessage(LOAD_FINISH);
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Stale LOAD_BEGIN and LOAD_FINISH messages are removed before a new thread starts; any
	 * earlier thread keeps running and may still post.
	 */
	private void startLoadThread() {
		if (_handler != null && _handler.hasMessages(LOAD_BEGIN)) {
			_handler.removeMessages(LOAD_BEGIN);
		}
		if (_handler != null && _handler.hasMessages(LOAD_FINISH)) {
			_handler.removeMessages(LOAD_FINISH);
		}
		mLoadThread = new SwipeActivityLoadThread();
		mLoadThread.start();
	}

	public void LoadDataBegin() {

	}

	public void LoadDataErro() {

	}

	public Handler getHander() {
		return _handler;
	}

	/**
	 * The exception is only printed; the posted LOAD_ERROR always carries an empty err string.
	 */
	public void showException(Exception e) {
		e.printStackTrace();

		Message m = new Message();
		m.what = LOAD_ERROR;
		Bundle b = new Bundle();
		b.putString("err", "".toString());
		m.setData(b);
		_handler.sendMessage(m);
	}

	public void showException(String err) {
		Message m = new Message();
		m.what = LOAD_ERROR;
		Bundle b = new Bundle();
		b.putString("err", err.toString());
		m.setData(b);
		_handler.sendMessage(m);

	}

	public void fillStaticUIData() {

	}

	public void loadData() throws ApiException {

	}

	public void fillUI() {

	}

	/**
	 * Exceptions from fillUI never reach _handler; they show a short "network unavailable" toast
	 * and are printed.
	 */
	final void LoadDataFinish() {
		try {
			this.fillUI();
		} catch (Exception e) {
			Toast.makeText(this, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
