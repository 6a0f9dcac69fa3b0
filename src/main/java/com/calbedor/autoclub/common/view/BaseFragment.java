/*
 * Supplies an abstract support-library Fragment base that runs a subclass's data loading on a
 * plain background thread. That thread reports back only by posting Message codes to the shared
 * `_handler`. onActivityCreated fills static UI, starts a FragmentLoadThread when openThread is
 * true, then fetches the error layout. reLoadData and reLoadNetData each start a new thread that
 * calls loadData or loadNetData. Failures from those hooks and from fillUI become LOAD_ERROR
 * messages carrying an "err" string in their Bundle. It also keeps a ProgressDialog built in
 * onCreate, tracks menu visibility and PV flags, and holds the attached Activity.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.exception.ApiException2;

public abstract class BaseFragment extends Fragment {
	public interface BackgroundTask {
		Object doInBackground();
	}

	public interface PreExecuteListener {
		void onPreExecute();
	}

	public interface ResultListener {
		void onPostExecute(Object value);
	}

	public interface ProgressListener {
		void onProgressUpdate(Object value);
	}

	/**
	 * Implemented by a host Activity to hear about launches made through mStartActivity or
	 * mStartActivityForResult; onAttach picks the host up as a listener only if it implements
	 * this.
	 */
	public interface StartActivityListener {
		void onActivityStarted();
	}

	public static final String pageFrom = "PageFrom";
	public static final String pageTo = "PageTo";
	private static final String TAG = "BaseFragment";
	private GestureDetector detector = null;
	private Thread mLoadThread;
	/**
	 * The what code of every message built by the showException overloads; it is public so code
	 * outside this class can send or match the same code.
	 */
	public static final int LOAD_ERROR = 30;
	private static final int LOAD_BEGIN = 10;
	private static final int LOAD_FINISH = 20;
	private boolean gestureEnable = true;
	protected boolean mIsFirst = true;
	/**
	 * When a subclass sets this true before onActivityCreated, that callback starts a background
	 * load automatically.
	 */
	protected boolean openThread = false;
	private boolean baseMenuVisable = false;
	private boolean isStartPv = false;
	private String pvLabel = null;
	protected boolean isAutoRefreshPv = false;
	protected boolean isPvEnabled = true;
	protected boolean isViewCreated = true;
	/**
	 * Makes the load thread post extra code 2 before loading (skipped for network reloads) and
	 * code 1 on ApiException (skipped when isCache is true).
	 */
	protected boolean isShowErrorLayout = false;
	public Activity mActivity;
	public AHErrorLayout mErrorLayout;
	protected String pv;
	protected boolean isCache = false;

	/**
	 * 判断此Fragment的标签是否可见
	 */
	public boolean isMenuVisable() {
		return baseMenuVisable;
	}

	public void setPvLabel(String pvLabel) {
		this.pvLabel = pvLabel;
	}

	/**
	 * 此fragment是否在ViewPager中
	 */
	private boolean isExistViewPage = false;
	/**
	 * Receives every message the load threads and showException post; it is public and also
	 * returned by getHander, so outside code can post to the same queue.
	 */
	@SuppressLint("HandlerLeak")
	public Handler _handler = new FragmentErrorHandler(this);
	public static final int LOAD_NET_DATA = 111;
	/**
	 * Mode value that steers FragmentLoadThread to loadNetData; any other mode, such as the -1
	 * used by startLoadThread, runs loadData.
	 */
	private static final int LOAD_NET_DATA_FLAG = 222;
	private BroadcastReceiver mNetReceiver;
	public ProgressDialog mProgressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here because getActivity() is null until the fragment is attached;
		// showProgressDialog and hideProgressDialog depend on onCreate having run first.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage("正在发表......");
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	private void initNetReceiver() {
		mNetReceiver = new NetworkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mNetReceiver, filter);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Order matters: static UI is filled before any load thread starts, and mErrorLayout is
	 * assigned only afterwards, so it is still null while fillStaticUIData runs.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isViewCreated = true;
		fillStaticUIData();
		if (openThread) {
			startLoadThread();
		}
		mErrorLayout = getErrorLayout();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isViewCreated = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isPvEnabled) {
			isMenuVisable();
		}

		com.umeng.a.f.b(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.a(getActivity());

		if (isPvEnabled) {
			if (!isMenuVisable()) {
			}
		}

	}

	@Override
	public void onDestroy() {
		pv = null;
		super.onDestroy();
		// Release work is handed to the application's executor after super.onDestroy instead of
		// running inline, through a ReleaseRunnable that holds this fragment.
		MyApplication.getInstance2().getExecutor()
				.submit(new ReleaseRunnable(this));
	}

	/**
	 * Runs one load on its own thread and reaches the UI only through _handler. LOAD_BEGIN is
	 * posted first; on ApiException, LOAD_FINISH is queued before the LOAD_ERROR from
	 * showException, so they arrive in that order.
	 */
	private class FragmentLoadThread extends Thread {
		private int loadMode;

		FragmentLoadThread(int mode) {
			loadMode = mode;
		}

		public void run() {

			_handler.sendEmptyMessage(LOAD_BEGIN);
			// Example: with isShowErrorLayout true, reLoadData (mode -1) posts 10 and then 2,
			// while reLoadNetData (mode 222) posts only 10.
			if (isShowErrorLayout && loadMode != LOAD_NET_DATA_FLAG) {
				_handler.sendEmptyMessage(2);
			}
			try {
				if (loadMode == LOAD_NET_DATA_FLAG) {
					loadNetData();
				} else {
					loadData();
				}
			} catch (ApiException e) {
				_handler.sendEmptyMessage(LOAD_FINISH);
				// With isCache true, code 1 is not posted, but the error message from
				// showException still is.
				if (isShowErrorLayout && !isCache) {
					_handler.sendEmptyMessage(1);
				}
				showException(e);
				return;
			}
			// Only ApiException is caught above; any other exception from loadData or loadNetData
			// leaves the thread uncaught, and no LOAD_FINISH is posted.
			try {
				_handler.sendEmptyMessage(LOAD_FINISH);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each call starts a fresh thread without stopping an earlier one, so two loads can overlap
	 * and mLoadThread only refers to the latest.
	 */
	private void startLoadThread() {
		if (_handler != null && _handler.hasMessages(0)) {
			_handler.removeMessages(LOAD_BEGIN);
		}
		if (_handler != null && _handler.hasMessages(1)) {
			_handler.removeMessages(LOAD_FINISH);
		}
		mLoadThread = new FragmentLoadThread(-1);
		mLoadThread.start();
	}

	private void startLoadNetThread() {
		if (_handler != null && _handler.hasMessages(0)) {
			_handler.removeMessages(LOAD_BEGIN);
		}
		if (_handler != null && _handler.hasMessages(1)) {
			_handler.removeMessages(LOAD_FINISH);
		}
		mLoadThread = new FragmentLoadThread(LOAD_NET_DATA_FLAG);
		mLoadThread.start();
	}

	/**
	 * Hooks for subclasses: fillStaticUIData runs on the main thread from onActivityCreated, while
	 * loadData and loadNetData run on a FragmentLoadThread.
	 */
	public void fillStaticUIData() {

	}

	public void loadData() throws ApiException {

	}

	public void loadNetData() throws ApiException {

	}

	public void fillUI() {

	}

	/**
	 * Subclasses return their error view here; the default null leaves mErrorLayout null.
	 */
	protected AHErrorLayout getErrorLayout() {

		return null;
	}

	public void LoadDataBegin() {

	}

	public void LoadDataErro() {

	}

	public Handler getHander() {
		return _handler;
	}

	/**
	 * Only an ApiException2 with code -10002 gets the "network unavailable, check settings" text;
	 * every other exception or code, for example -10001, gets the generic "request failed, retry"
	 * text.
	 */
	public void showException(Exception e) {
		e.printStackTrace();
		String err = "网络请求失败, 请重试";
		if (e instanceof ApiException2) {
			ApiException2 ex = (ApiException2) e;
			switch (ex.getErrorCode()) {
			case -10004:
				err = "网络请求失败, 请重试";
				break;
			case -10003:
				err = "网络请求失败, 请重试";
				break;
			case -10002:
				err = "当前网络不可用,请检查网路设置";
				break;
			case -10001:
				err = "网络请求失败, 请重试";
				break;
			case -10000:
				err = "网络请求失败, 请重试";
				break;
			default:
				err = "网络请求失败, 请重试";
				break;
			}
		}

		Message m = new Message();
		m.what = LOAD_ERROR;
		Bundle b = new Bundle();
		b.putString("err", err.toString());
		m.setData(b);
		_handler.sendMessage(m);
	}

	/**
	 * Posts LOAD_ERROR with an empty err string.
	 */
	public void showException() {
		Message m = new Message();
		m.what = LOAD_ERROR;
		Bundle b = new Bundle();
		b.putString("err", "".toString());
		m.setData(b);
		_handler.sendMessage(m);
	}

	/**
	 * err must be non-null, because calling toString() on a null reference throws
	 * NullPointerException.
	 */
	public void showException(String err) {
		Message m = new Message();
		m.what = LOAD_ERROR;
		Bundle b = new Bundle();
		b.putString("err", err.toString());
		m.setData(b);
		_handler.sendMessage(m);
	}

	/**
	 * Runs the subclass's fillUI. Any exception is printed and routed to showException as
	 * LOAD_ERROR, except after detach, when getActivity() is null and it is only printed.
	 */
	final void LoadDataFinish() {
		try {
			this.fillUI();
		} catch (Exception e) {
			if (getActivity() == null) {
			} else {

				showException(e);
			}
			e.printStackTrace();
		}
	}

	public static void doAsyncTask(Context context, String message,
			BackgroundTask backgroundTask,
			PreExecuteListener preExecuteListener,
			ResultListener resultListener) {
		doAsyncTask(context, message, backgroundTask, preExecuteListener,
				resultListener, null);
	}

	/**
	 * Static, so it can be used without a fragment; it builds a new ProgressTask on every call and
	 * starts it with execute().
	 */
	public static void doAsyncTask(Context context, String message,
			BackgroundTask backgroundTask,
			PreExecuteListener preExecuteListener,
			ResultListener resultListener, ProgressListener progressListener) {
		new ProgressTask(preExecuteListener, context, progressListener,
				message, backgroundTask, resultListener).execute();
	}

	/**
	 * 重新加载
	 */
	public void reLoadData() {
		startLoadThread();
	}

	/**
	 * 重新加载网络数据
	 */
	public void reLoadNetData() {
		startLoadNetThread();
	}

	public void showToast(String str) {
		// Skips the toast when the fragment is detached, since getActivity() is then null.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();

		}
	}

	public void showProgressDialog() {
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		mProgressDialog.dismiss();
	}

	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Keeps its own copy so isMenuVisable reports the latest value passed in here.
		baseMenuVisable = menuVisible;
	}

	/**
	 * 添加PV统计
	 */
	public void addPvForMenuVisible() {

	}

	protected void addUMengCount(String eventid, String label) {
		if (isMenuVisable()) {
		}
	}

	protected void onNetSuccess() {
	};

	protected void onNetFailed() {
	};

	public void onStop() {
		super.onStop();
	}

	/**
	 * 重新设置，适用于当前pv是动态的情况。
	 * 
	 * @param pvlabel
	 */
	public void resetPvForEnd(String pvlabel) {
		// A null or empty label is ignored, so the previous pvLabel stays.
		if (!TextUtils.isEmpty(pvlabel)) {
			pvLabel = pvlabel;
		}
	}

	public void setStartFlag(boolean isStart) {
		isStartPv = isStart;
	}

	public void setIsExistViewPage(boolean isExistViewPage) {
		this.isExistViewPage = isExistViewPage;
	}

	public void onStart() {
		super.onStart();
		if (isPvEnabled) {
		}
	}

	public void setPvEnabled(boolean isOpen) {
		isPvEnabled = isOpen;
	}

	public boolean isPvEnabled() {
		return isPvEnabled;
	}

	/**
	 * 页面释放
	 */
	protected void release() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is kept as a listener only if it implements StartActivityListener; otherwise
		// launches just happen with nobody told.
		if (activity instanceof StartActivityListener) {
			mOnStartActivityListener = (StartActivityListener) activity;
		}
		mActivity = activity;
	}

	private StartActivityListener mOnStartActivityListener;

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach, so mActivity is non-null only between onAttach and onDetach.
		mActivity = null;

	}

	protected void mStartActivity(Intent intent) {
		startActivity(intent);
		if (mOnStartActivityListener != null) {
			mOnStartActivityListener.onActivityStarted();
		}
	}

	protected void mStartActivityForResult(Intent intent, int reqcode) {
		startActivityForResult(intent, reqcode);
		if (mOnStartActivityListener != null) {
			mOnStartActivityListener.onActivityStarted();
		}
	}

}
