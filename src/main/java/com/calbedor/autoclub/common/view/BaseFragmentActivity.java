/*
 * Provides an abstract base on top of TopFragmentActivity that adds each instance to the
 * application on create and removes it on destroy. After every setContentView it injects views
 * with xUtils and then runs initContentView. That method fills static UI and, when
 * openThreadInActivity is set, starts an ActivityLoadThread that calls loadData off the main
 * thread. The thread reports only through codes 0, 1 and 2 posted to a private Handler. Page
 * tracking is reported on resume and pause, and needLogin and needComplete send the user to
 * AccountActivity screens chosen by session and stored account status.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.AccountStatusEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.swipeslide.TopFragmentActivity;
import com.calbedor.statistics.PageTracker;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragmentActivity extends TopFragmentActivity {

	/**
	 * Codes posted to _handler: LOAD_BEGIN before loading, LOAD_FINISH after it ends (also on
	 * ApiException), and LOAD_ERROR from showException with an err string.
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
	private Handler _handler = new ActivityMessageHandler(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with removeActivity in onDestroy, so the application's list holds this activity
		// only between the two callbacks.
		MyApplication.getInstance().addActivity(this);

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
	 * Every overload ends in initContentView, so a second setContentView call refills static UI
	 * and may start another load thread.
	 */
	public void setContentView(View view) {
		super.setContentView(view);
		ViewUtils.inject(this);
		initContentView();
	}

	public void setContentView(int layoutResID) {
		// Only this overload logs inflate or injection failures before passing them on.
		// initContentView does not run afterwards, so fillStaticUIData never sees fields that
		// were never injected.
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
		// The transition is overridden right after super.finish(), where the platform applies it
		// to the closing animation.
		finishActivityAnimation();

	}

	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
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

	private class ActivityLoadThread extends Thread {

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
	 * Pending LOAD_BEGIN and LOAD_FINISH messages from an earlier run are removed before the new
	 * thread starts; the earlier thread itself keeps running.
	 */
	private void startLoadThread() {
		if (_handler != null && _handler.hasMessages(LOAD_BEGIN)) {
			_handler.removeMessages(LOAD_BEGIN);
		}
		if (_handler != null && _handler.hasMessages(LOAD_FINISH)) {
			_handler.removeMessages(LOAD_FINISH);
		}
		mLoadThread = new ActivityLoadThread();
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
	 * Exceptions from fillUI never reach _handler; they show a short "network unavailable, check
	 * network settings" toast and are printed.
	 */
	final void LoadDataFinish() {
		try {
			this.fillUI();
		} catch (Exception e) {
			Toast.makeText(this, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	public void needLogin() {
		// Opens the login screen only when the application holds no session key; otherwise it does
		// nothing.
		if (!MyApplication.getInstance2().hasSessionKey()) {
			Intent intent = new Intent(this, AccountActivity.class);
			intent.putExtra("PageTo", "AccountLoginFragment");
			startActivity(intent);
		}
	}

	/**
	 * Without a session it opens login. With one, the stored status decides: NONAME opens username
	 * binding, and NOPHPNE opens phone binding with the current member id packed into a
	 * UserRegisterResultEntity. Any other status opens nothing.
	 */
	public void needComplete() {
		if (!MyApplication.getInstance2().hasSessionKey()) {
			Intent intent = new Intent(this, AccountActivity.class);
			intent.putExtra("PageTo", "AccountLoginFragment");
			startActivity(intent);
		} else {
			if (AppPrefs2.getUserStatus().getType() == AccountStatusEntity.NONAME
					.getType()) {
				Intent intent = new Intent(this, AccountActivity.class);
				intent.putExtra("PageTo", "AccountBindingUserNameFragment");
				startActivity(intent);
			} else if (AppPrefs2.getUserStatus().getType() == AccountStatusEntity.NOPHPNE
					.getType()) {
				UserRegisterResultEntity userRegisterResultEntity = new UserRegisterResultEntity();
				userRegisterResultEntity.getOwnerEntity().setMemberId(
						MyApplication.getInstance2().getOwnerInfo()
								.getMemberId());
				Intent intent = new Intent(this, AccountActivity.class);
				intent.putExtra("PageTo", "AccountBindingPhoneNumFragment");
				intent.putExtra("PageFrom", "BaseFragmentActivity");
				intent.putExtra("UserInfo", userRegisterResultEntity);
				startActivity(intent);
			}
		}
	}
}
