/*
 * A ListView that adds a footer row with a button and a progress bar for paged loading, and serves
 * as the update handle of an AHPullView header for pull-to-refresh. A refresh goes from
 * refreshList or the pull view's release through onRelease into RefreshTask, which calls
 * DataListener.onRefreshListData on a worker thread and then onRefreshComplete on the UI thread.
 * Loading more starts either from onScroll when the last row is visible or from onOverScrolled
 * when the list hits its scroll limit; autoLoadData picks which of the two paths is live.
 * LoadMoreTask then calls onLoadMoreListData and onLoadMoreComplete in the same way. The
 * loadingFlag, countShown and isEnd fields are shared between these paths so that loads do not
 * repeat, and setIsEnd stops paging for good.
 */
package com.calbedor.autoclub.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class AHListView extends ListView implements AbsListView.OnScrollListener,
		AHPullView.UpdateListener {
	private static final String TAG = "AHListView";
	/**
	 * Handed to LoadMoreTask: the overscroll path passes MODE_AUTO_LOAD and the onScroll path
	 * passes MODE_CLICK_LOAD.
	 */
	private static final int MODE_AUTO_LOAD = 1;
	private static final int MODE_CLICK_LOAD = 2;
	/**
	 * pageSize sets the onScroll threshold: a load starts only once totalItemCount is at least
	 * pageSize / 2, which is 10 rows for the default of 20.
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;
	public static final int PAGE_SIZE_MEDIUM = 30;
	public static final int PAGE_SIZE_LARGE = 50;

	private Context context;
	public BaseAdapter baseAdapter;
	private RelativeLayout footerLayout;
	private ProgressBar footerProgressBar;
	private Button footerButton;
	public AHPullView pullView;
	private LayoutInflater inflater;
	/**
	 * Updated on each onScroll call; onOverScrolled needs it above 0 so an overscroll at the very
	 * top never starts a load.
	 */
	public int firstVisibleItem;

	private String lastRefreshTime;
	private String lastRefreshTimeChinese;
	private boolean refreshing = true;
	private DataListener dataListener;
	private LoadTimerListener loadTimerListener;
	private PullRefreshListener pullRefreshListener;
	private ReturnTopListener returnTopListener;
	/**
	 * Taken from getDividerHeight in the attribute constructors and kept in step by the
	 * setDividerHeight override.
	 */
	private int dividerHeight = 1;

	boolean isEnd = false;
	/**
	 * Starts at 1 and goes up only in onLoadMoreComplete, and only when both a data listener and
	 * dataList are set.
	 */
	public int pageNo = 1;
	public int pageSize = DEFAULT_PAGE_SIZE;
	public int currentPage;
	public List dataList = null;

	/**
	 * True when the footer content has its full 44dp height, false when it is collapsed to zero;
	 * setAdapter removes the footer while this is false.
	 */
	private boolean footerExpanded = true;
	private String noDataText = "未找到符合条件的信息";
	private String bottomPrefix = " 共  ";
	private String bottomSuffix = " 条结果";
	private String afterReloadText = "点击查看更多";

	/**
	 * Also forced to true in initView when AbsListView has no onOverScrolled. With it on, loads
	 * start in onScroll; with it off, they start in onOverScrolled. The two paths never both fire.
	 */
	private boolean autoLoadData = false;
	/**
	 * Set when a load-more starts and cleared in onLoadMoreComplete, so scroll callbacks that
	 * arrive during a load start no second one.
	 */
	private boolean loadingFlag = false;
	/**
	 * Set when setIsEnd shows the total count; it blocks onScroll loads until the next onRelease
	 * clears it.
	 */
	private boolean countShown = false;
	public int headerViewIndex;
	private boolean showHeaderProgress = true;
	public int itemCount;

	private boolean autoLoadMore = true;
	private boolean koubeiFlag = false;

	private boolean scrollTop = false;
	private boolean showFooter = true;
	/**
	 * When false, onRelease and both load-more paths only update the footer and notify listeners.
	 * No task runs, so this class then never calls onRefreshComplete or onLoadMoreComplete.
	 */
	private boolean openThread = true;

	private boolean isCache = false;
	boolean listEnabled = true;

	private boolean privateLetterSessionFlag = false;
	public AHListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		dividerHeight = getDividerHeight();
		initView();
	}

	public AHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dividerHeight = getDividerHeight();
		initView();
	}

	public void setIsOpenThread(boolean isOpen) {
		openThread = isOpen;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public boolean getScrollTop() {
		return scrollTop;
	}

	public void setScrollTop(boolean scrollTop) {
		this.scrollTop = scrollTop;
	}

	public void setKoubeiFlag(boolean koubeiFlag) {
		this.koubeiFlag = koubeiFlag;
	}

	public boolean getkoubeiFlag() {
		return koubeiFlag;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setOnPullRefreshListener(PullRefreshListener pullRefreshListener) {
		this.pullRefreshListener = pullRefreshListener;
	}

	public void setLoadTimerListDataListener(
			LoadTimerListener loadTimerListener) {
		this.loadTimerListener = loadTimerListener;
	}

	public boolean getPrivateLetterSessionFlag() {
		return privateLetterSessionFlag;
	}

	public void setPrivateLetterSessionFlag(boolean privateLetterSessionFlag) {
		this.privateLetterSessionFlag = privateLetterSessionFlag;
	}

	public interface LoadTimerListener {
		/** 底部状态改变 */
		public void onBottomStateChanged(boolean isBottom);
	}

	public interface PullRefreshListener {
		public void onRefreshRequested(AHListView view);

		public void onLoadMoreRequested(AHListView view);
	}

	public interface DataListener {
		public void beginListData(AHListView view);

		public void onRefreshListData(AHListView view);

		public void onRefreshListDataComplete(AHListView view);

		public void onLoadMoreListData(AHListView view);

		public void onLoadMoreListDataComplete(AHListView view);
	}

	public void setNoDataWords(String noDataWords) {
		noDataText = noDataWords;
		// footerButton is always present here because every constructor runs initView.
		footerButton.setText(noDataText);
	}

	public void setFootText(String footText) {
		footerButton.setText(footText);
	}

	public void setAfterReloadFooterText(String afterReloadText) {
		this.afterReloadText = afterReloadText;
	}

	public void setFootEnable(boolean enabled) {
		footerLayout.setEnabled(enabled);
		footerButton.setEnabled(enabled);
	}

	public void setBottomDataWords(String prefix, String suffix) {
		bottomPrefix = prefix;
		bottomSuffix = suffix;
	}

	public void setAutoLoadData(boolean flag) {
		autoLoadData = flag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Any exception from drawing is printed and swallowed, so a failing frame does not
		// propagate out of the view; dispatchDraw and onLayout below do the same.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When ending, the footer is disabled and shows the count or the no-data text, then it is
	 * collapsed and removed; for example, itemCount 35 with the default prefix and suffix gives "
	 * 共  35 条结果". itemCount is a public field that the caller fills. When not ending, the footer
	 * is re-enabled, shows afterReloadText and is re-added if it is missing.
	 */
	public synchronized void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
		if (isEnd) {
			footerLayout.setEnabled(false);
			footerButton.setEnabled(false);
			footerButton.setVisibility(VISIBLE);
			footerButton.setBackgroundDrawable(null);
			if (itemCount > 0) {
				footerButton.setText(bottomPrefix + itemCount + bottomSuffix);
				countShown = true;
			} else {
				footerButton.setText(noDataText);
			}
			setFooterState(false);
			// Clearing showFooter stops later refreshes (onRelease, onRefreshComplete) from
			// collapsing or re-expanding the footer.
			setShowFooter(false);
			if (footerLayout != null) {
				if (getFooterViewsCount() != 0) {
					removeFooterView(footerLayout);
				}
			}
		} else {
			footerLayout.setEnabled(true);
			footerButton.setEnabled(true);
			setFooterState(true);
			setShowFooter(true);
			footerButton.setText(afterReloadText);
			if (footerLayout != null) {
				if (getFooterViewsCount() == 0) {
					addFooterView(footerLayout);
				}
			}
		}
	}

	/**
	 * 控制底部获取更多按钮的显示状态，通过伸缩高度实现
	 * 
	 * @param state 是否展开
	 */
	public void setFooterState(boolean state) {
		// Expanding re-adds a removed footer and sets the container height to 44dp in pixels, for
		// example 88px at density 2.0. Collapsing only acts once an adapter is set and exactly one
		// footer is attached: the footer stays in the list with zero height.
		footerExpanded = state;
		if (footerExpanded) {
			if (footerLayout != null && getFooterViewsCount() == 0) {
				addFooterView(footerLayout);
			}
			RelativeLayout container = (RelativeLayout) footerLayout
					.findViewById(R.id.f_item_list_footer_content_container);
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) container
					.getLayoutParams();
			params.height = (int) (44 * getContext().getResources()
					.getDisplayMetrics().density);
			container.setLayoutParams(params);
			footerLayout.invalidate();
		} else {
			if (footerLayout != null && baseAdapter != null) {
				if (getFooterViewsCount() == 1) {
					RelativeLayout container = (RelativeLayout) footerLayout
							.findViewById(R.id.f_item_list_footer_content_container);
					RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) container
							.getLayoutParams();
					params.height = 0;
					container.setLayoutParams(params);
					footerLayout.invalidate();
				}
			}
		}
	}

	public boolean getRefresh() {
		return refreshing;
	}

	/**
	 * Reflection check: if AbsListView declares no onOverScrolled(int, int, boolean, boolean), the
	 * NoSuchMethodException turns autoLoadData on, so loads are driven from onScroll.
	 */
	private void initView() {
		// 不支持onOverScrolled时改为在onScroll中自动加载
		try {
			@SuppressWarnings("rawtypes")
			Class listViewClass = null;
			try {
				listViewClass = Class.forName("android.widget.AbsListView");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			listViewClass.getDeclaredMethod("onOverScrolled",
					new Class[] { int.class, int.class, boolean.class,
							boolean.class });
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			autoLoadData = true;
		}

		inflater = LayoutInflater.from(context);
		// The footer is inflated without a parent and added here, so it is already in place before
		// any setAdapter call.
		footerLayout = (RelativeLayout) inflater.inflate(
				R.layout.ah_listview_footer_item_list, null);
		footerProgressBar = (ProgressBar) footerLayout
				.findViewById(R.id.floading);
		footerButton = (Button) footerLayout.findViewById(R.id.loadstate);
		footerProgressBar.setVisibility(INVISIBLE);
		footerButton.setVisibility(VISIBLE);
		setOnScrollListener(this);
		addFooterView(footerLayout);
		lastRefreshTime = "";
		lastRefreshTimeChinese = "";
		footerLayout.setOnClickListener(new AHListViewClickListener(this));
		footerButton
				.setOnClickListener(new AHListViewRetryClickListener(this));
	}

	/**
	 * The adapter must be a BaseAdapter or null, or the cast throws. The footer text then follows
	 * the adapter's count: "more" text when it has rows, the disabled no-data text when it has
	 * none.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		baseAdapter = (BaseAdapter) adapter;
		if (!footerExpanded && footerLayout != null && baseAdapter != null) {
			removeFooterView(footerLayout);
		}
		if (baseAdapter != null && baseAdapter.getCount() > 0) {
			footerLayout.setEnabled(true);
			footerButton.setEnabled(true);
			footerButton.setText(afterReloadText);
		} else {
			footerLayout.setEnabled(false);
			footerButton.setEnabled(false);
			footerButton.setVisibility(VISIBLE);
			footerButton.setBackgroundDrawable(null);
			footerButton.setText(noDataText);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reports whether the list is away from the top, then checks for the bottom. For example, with
	 * pageSize 20, first 5 and visible 7 out of a total of 12, we get 5 + 7 == 12 and 12 >= 10, so
	 * startLoadMore runs unless a load is running, the count is shown or isEnd is set.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		if (returnTopListener != null) {
			if (firstVisibleItem == 0) {
				returnTopListener.onScrollTopStateChanged(false);
			} else {
				returnTopListener.onScrollTopStateChanged(true);
			}
		}

		if (autoLoadData && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (totalItemCount >= pageSize / 2 && !loadingFlag && !countShown && !isEnd) {
				startLoadMore();
			}
		}

		// In private-letter session mode, every scroll callback tells loadTimerListener whether
		// the last row is visible.
		if (privateLetterSessionFlag) {
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				if (loadTimerListener != null) {
					loadTimerListener.onBottomStateChanged(true);
				}
			} else {
				if (loadTimerListener != null) {
					loadTimerListener.onBottomStateChanged(false);
				}
			}
		}

		if (privateLetterSessionFlag) {
		}
	}

	/**
	 * Stores the data listener and header index. A non-null pullView gets this view as its update
	 * handle; a null one leaves any earlier pull view in place.
	 */
	public void setRefeshListListener(DataListener dataListener,
			int headerViewIndex, AHPullView pullView) {
		this.dataListener = dataListener;
		this.headerViewIndex = headerViewIndex;
		if (pullView != null) {
			this.pullView = pullView;
			this.pullView.setUpdateHandle(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * The pull view's release callback, also reached from refreshList. The steps run in order:
	 * notify the refresh listener, clear countShown, collapse the footer if it is shown, then
	 * start the background refresh.
	 */
	@Override
	public void onRelease() {
		if (pullRefreshListener != null) {
			pullRefreshListener.onRefreshRequested(this);
		}

		countShown = false;
		if (showFooter) {
			setFooterState(false);
		}
		if (openThread) {
			new RefreshTask().execute(new String[] { "" });
		}
	}

	/**
	 * Scrolls to the top and shows the header progress when that is allowed, then runs the same
	 * path as a pull release.
	 */
	public void refreshList() {
		setSelection(0);
		if (pullView != null) {
			if (showHeaderProgress) {
				pullView.startRefresh();
			}
		}
		onRelease();
	}

	/**
	 * onPreExecute calls beginListData on the UI thread. doInBackground calls onRefreshListData on
	 * a worker thread, so the listener's work there must not touch views. onPostExecute runs
	 * onRefreshComplete back on the UI thread. The string argument is passed through as the
	 * result, and it is an empty string when no data listener is set.
	 */
	private class RefreshTask extends AsyncTask {
		private String s;

		@Override
		public Object doInBackground(Object... params) {
			return fetchInBackground((String[]) params);
		}

		@Override
		public void onPostExecute(Object result) {
			finishRefresh((String) result);
		}

		@Override
		public void onPreExecute() {
			if (dataListener != null) {
				dataListener.beginListData(AHListView.this);
			}
			super.onPreExecute();
		}

		public String fetchInBackground(String... params) {
			s = params[0];
			if (dataListener == null) {
				return "";
			}
			DebugLog.debugWithTag(TAG, "onRefreshListData");
			dataListener.onRefreshListData(AHListView.this);
			return s;
		}

		public void finishRefresh(String result) {
			super.onPostExecute(result);
			onRefreshComplete();
		}
	}

	public void setHeaderShowProgressBar(boolean show) {
		showHeaderProgress = show;
	}

	@SuppressLint("NewApi")
	public void setFooterViewNightStyle(boolean isNightStyle) {
		footerLayout.setBackgroundResource(R.drawable.ah_listview_bg_list_item);

		footerButton.setTextColor(getResources().getColor(
				R.color.textcolor04));
	}

	public void setFooterText(String str) {
		footerButton.setText(str);
	}

	/**
	 * The clampedY flag means the list hit its vertical scroll limit. A load starts only when
	 * autoLoadData is off, the list is not at the top, paging has not ended and no load is
	 * running.
	 */
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// 这里为了测试scrollX，scrollY的值作的log.
		// 实际使用中这两个值可不用.
		if (autoLoadMore) {
			DebugLog.debugWithTag("TEST", "scrollX:" + scrollX + " scrollY:"
					+ scrollY);
			if (!autoLoadData && clampedY && !isEnd&& !loadingFlag && firstVisibleItem > 0) {
				DebugLog.debugWithTag(TAG, "autoLoadMore  startAddData....");
				startAutoLoadMore();
			}
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	/**
	 * Unlike startLoadMore, this updates the footer and sets loadingFlag before it notifies the
	 * refresh listener, and it also shows the button as pressed.
	 */
	final void startAutoLoadMore() {
		footerButton.setPressed(true);
		footerButton.setText("正在加载数据...");
		footerButton.setVisibility(VISIBLE);
		footerProgressBar.setVisibility(VISIBLE);
		loadingFlag = true;

		if (pullRefreshListener != null) {
			pullRefreshListener.onLoadMoreRequested(this);
		}
		if (openThread) {
			new LoadMoreTask(MODE_AUTO_LOAD).execute(new String[] { "" });
		}

	}

	/**
	 * Same thread split as RefreshTask. On completion, onLoadMoreComplete runs before
	 * onLoadMoreListDataComplete, so pageNo has already moved on when the listener hears of it.
	 */
	private class LoadMoreTask extends AsyncTask {
		private String s;
		private int loadMode;

		public LoadMoreTask(int mode) {
			loadMode = mode;
		}

		@Override
		public Object doInBackground(Object... params) {
			return fetchInBackground((String[]) params);
		}

		@Override
		public void onPostExecute(Object result) {
			finishLoadMore((String) result);
		}

		@Override
		public void onPreExecute() {
			DebugLog.debugWithTag(TAG, "startAddData....");
			super.onPreExecute();
		}

		public String fetchInBackground(String... params) {
			s = params[0];
			if (dataListener == null) {
				return "";
			}
			DebugLog.debugWithTag("-----doInBackground--------",
					"onLoadMoreListData");
			dataListener.onLoadMoreListData(AHListView.this);
			return s;
		}

		public void finishLoadMore(String result) {
			super.onPostExecute(result);
			onLoadMoreComplete();
			if (dataListener != null) {
				dataListener.onLoadMoreListDataComplete(AHListView.this);
			}
		}
	}

	public interface ReturnTopListener {
		public void onScrollTopStateChanged(boolean mIsScrollTop);
	}

	private void startLoadMore() {
		if (pullRefreshListener != null) {
			pullRefreshListener.onLoadMoreRequested(this);
		}
		footerButton.setText("正在加载数据...");
		footerButton.setVisibility(VISIBLE);
		footerProgressBar.setVisibility(VISIBLE);
		loadingFlag = true;
		if (openThread) {
			new LoadMoreTask(MODE_CLICK_LOAD).execute(new String[] { "" });
		}
	}

	/**
	 * Stamps the refresh time as "MM-dd HH:mm", or as "yyyy-MM-dd HH:mm:ss" when the pull view
	 * asks for the Chinese format, and hands it to the pull view. It then resets the footer from
	 * the adapter's count. Any exception, including one from an unset adapter, is logged and skips
	 * the remaining steps.
	 */
	public void onRefreshComplete() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			Date date = new Date();
			lastRefreshTime = format.format(date);
			if (pullView != null) {
				if (pullView.getChineseDateFormat()) {
					SimpleDateFormat formatChinese = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					lastRefreshTimeChinese = formatChinese.format(date);
					pullView.setDateForChineseFormat(lastRefreshTimeChinese);
				} else {
					pullView.setUpdateDateAndRelease(lastRefreshTime);
				}
			}
			if (baseAdapter.getCount() > 0) {
				footerLayout.setEnabled(true);
				footerButton.setEnabled(true);
				footerButton.setText(afterReloadText);
			} else {
				footerLayout.setEnabled(false);
				footerButton.setEnabled(false);
				footerButton.setVisibility(VISIBLE);
				footerButton.setBackgroundDrawable(null);
				footerButton.setText(noDataText);
			}

			// Only in threaded mode; without the task, the caller drives its own completion.
			if (dataListener != null && openThread) {
				dataListener.onRefreshListDataComplete(this);
			}
			footerProgressBar.setVisibility(INVISIBLE);
			if (showFooter == true) {
				setFooterState(true);
			}
			// Jumps back to the first row after every completed refresh.
			setSelection(0);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, "ex:" + ex.toString());
		}
	}

	public void onLoadMoreComplete() {
		footerProgressBar.setVisibility(INVISIBLE);
		// The footer text goes back to afterReloadText unless autoLoadData is on and NetworkUtil
		// reports the network as available; in that case the loading text stays.
		if (!(autoLoadData && NetworkUtil.isNetworkAvailable())) {
			footerButton.setText(afterReloadText);
			footerButton.invalidate();
		}
		// loadingFlag is cleared only here, and only when both dataListener and dataList are set;
		// otherwise it stays true and further scroll and overscroll loads do not start.
		if (dataListener != null && dataList != null) {
			pageNo++;
			refreshing = true;
			loadingFlag = false;
		}
	}

	@Override
	public void setDividerHeight(int height) {
		super.setDividerHeight(height);
		dividerHeight = height;
	}

	public boolean getmIsCache() {
		return isCache;
	}

	public void setmIsCache(boolean mIsCache) {
		this.isCache = mIsCache;
	}

	public void setNotifyShowReturnTop(ReturnTopListener returnTopListener) {
		this.returnTopListener = returnTopListener;
	}
}
