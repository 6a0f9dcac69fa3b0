/*
 * Shows one private-letter conversation with a friend as a pull-to-refresh list, merging stored
 * letters, older server pages and periodically polled new letters. onCreate reads the conversation
 * entity from the host activity's intent and lowers the stored unread counters. It also routes the
 * PrivateLetterManager send and load callbacks to handlers bound to this fragment and starts a
 * polling timer, which the lifecycle callbacks stop and restart. loadData reads the stored
 * conversation and posts MSG_LOAD_LOCAL, which handleMessageCode turns into adapter data; new
 * letters arrive as load-more codes and are appended, while pulling down fetches older pages that
 * onRefreshListDataComplete puts in front. After each merge latestReplyId and oldestLetterId are
 * recomputed from the adapter list; they serve as the cutoff for filtering new letters and as the
 * cursor for the next older-page request.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.business.user.callback.PrivateLetterSessionListener;
import com.calbedor.autoclub.business.user.callback.UserActionListener;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.ui.adapter.PrivateLetterSessionAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.view.AHEditDrawer;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered as the AHListView data listener, so the list calls back into the refresh methods
 * below; the load-more callbacks are left empty.
 */
public class PrivateLetterSessionFragment extends BaseFragment implements AHListView.DataListener {

	/**
	 * Rows per server page; also copied into listView.pageSize, where it turns a stored row count
	 * into a page count.
	 */
	private final static int PAGE_SIZE = 50;

	/** 用户id */
	private int userId;

	/** 朋友Id */
	int friendId;

	PrivateLetterSessionAdapter adapter;

	AHPullView pullView;
	PrivateLetterManager privateLetterManager;
	AHListView listView;
	View contentView;
	PrivateLetterEntity letterInfo;
	/** 上拉编辑栏 */
	AHEditDrawer editDrawer;
	/** 中级标题部分 */
	TextView replyView, editCancelView, editDeleteView, editSizeView;
	private UserActionListener privateLetterListener;
	private PrivateLetterSessionListener sessionListener;
	public static final String TAG = "PrivateLetterSessionFragment";
	/** 存储列表 */
	PrivateLetterSessionListEntity latestSessionList = new PrivateLetterSessionListEntity(), historySessionList = new PrivateLetterSessionListEntity();

	/**
	 * latestReplyId is the largest positive id among source-1 entries, and oldestLetterId is the
	 * smallest positive id in the adapter list; both are 0 while no such entry exists, and both
	 * are refreshed after every merge.
	 */
	int latestReplyId = 0, oldestLetterId = 0;
	/** 定时器 */
	private Timer longTimer = null, shortTimer = null;
	/**
	 * Only one poll task is kept; startPolling cancels it and builds a new one, because a
	 * java.util.TimerTask that was already scheduled or cancelled cannot be scheduled again.
	 */
	private TimerTask refreshTask = null;

	/** 正在加载或上拉 */
	boolean isLoading = false, pendingRefresh = false, pendingLoadMore = false, isResumed = false;

	/** 当前是否有数据 */
	private boolean hasData = false;

	String draftText = "";
	public final static String EXTRA_LETTER_INFO = "letterinfo";
	public final static int MSG_REFRESH_DONE = 7;
	public final static int MSG_SCROLL_TOP = 8;
	public final static int MSG_NEW_DATA = 110;
	public final static int MSG_UPDATE_UI = 111;
	public final static int MSG_SHOW_EMPTY = 112;
	public final static int MSG_LOAD_ERROR = 113;
	public final static int MSG_NO_MORE_DATA = 114;
	public final static int MSG_NETWORK_ERROR = 115;
	public final static int MSG_TIMEOUT = 116;
	public final static int MSG_REFRESH_FAILED = 117;
	private static final int MSG_SCROLL_BOTTOM = 3;
	private static final int MSG_RESERVED = 4;
	final static int MSG_LOAD_LOCAL = 9;
	final static int MSG_LOAD_MORE_LOCAL = 10;
	final static int MSG_LOAD_MORE_DONE = 11;
	private FragmentHandler fragmentHandler;
	/**
	 * Both helpers receive this fragment at construction; the receiver is registered in onCreate
	 * and unregistered in onDestroy, and those two calls must stay paired.
	 */
	Handler messageHandler = new PrivateLetterSessionHandler(this);
	private BroadcastReceiver connectivityReceiver = new PrivateLetterConnectivityReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		letterInfo = (PrivateLetterEntity) getActivity().getIntent().getSerializableExtra(EXTRA_LETTER_INFO);
		if (null != letterInfo) {
			friendId = letterInfo.getFriendId();
			int currentMsgCount = letterInfo.getUnRead(), oldLetterCount = AppPrefs2.getPrivateLetterCount(), allMsgCount = AppPrefs.getAllMsgCount();
			// Example: a stored letter count of 10 and 3 unread here give a stored count of 7, and
			// the total message count also drops by 3; with 12 unread against 10 stored, both
			// counters stay unchanged, so neither goes negative.
			if (null != letterInfo && oldLetterCount >= currentMsgCount) {// 修改默认缓存状态
				AppPrefs2.setPrivateLetterCount(oldLetterCount - currentMsgCount);
				AppPrefs.setAllMsgCount(allMsgCount - currentMsgCount);
			}
		}
		userId = MyApplication.getInstance2().getOwnerInfo().getUserId();

		privateLetterManager = PrivateLetterManager.getInstance();
		privateLetterListener = new PrivateLetterSendResultHandler(this);
		privateLetterManager.setSendCallback(privateLetterListener);
		sessionListener = new SessionListLoadHandler(this);
		privateLetterManager.setLoadCallback(sessionListener);
		fragmentHandler = new FragmentHandler();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(connectivityReceiver, intentFilter);
		// Polling starts here and again in onResume; the second call cancels this task before
		// scheduling a new one.
		startPolling();

	}

	final void startPolling() {

		// Returns before touching any timer when no network is available.
		if (!NetworkUtil.isNetworkAvailable()) return;
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		createRefreshTask();
		// Mobile networks poll every 30 s and other networks every 15 s, with the first run after
		// one full period; the timer of the other kind is cancelled and purged, so only one timer
		// runs the task.
		if (NetworkUtil.isMobileNetwork()) {
			// Timer
			if (shortTimer != null) {
				shortTimer.cancel();
				shortTimer.purge();
				shortTimer = null;
			}
			/** 30秒刷新一次最新私信 */
			if (longTimer != null) longTimer.cancel();
			longTimer = new Timer();
			longTimer.schedule(refreshTask, 30 * 1000, 30 * 1000);
		} else {
			// Timer
			if (longTimer != null) {
				longTimer.cancel();
				longTimer.purge();
				longTimer = null;
			}
			/** 15秒刷新一次最新私信 */
			if (shortTimer != null) shortTimer.cancel();
			shortTimer = new Timer();
			shortTimer.schedule(refreshTask, 15 * 1000, 15 * 1000);
		}

	}

	/**
	 * Runs from onPause, onStop and onDestroy, so it can run several times in one teardown; each
	 * step checks for null and then clears its field, so repeated calls do nothing.
	 */
	private void stopPolling() {
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
		if (longTimer != null) {
			longTimer.cancel();
			longTimer.purge();
			longTimer = null;
		}
		if (shortTimer != null) {
			shortTimer.cancel();
			shortTimer = null;
		}
	}

	@Override
	public void onResume() {
		// isResumed gates the delayed scroll-to-bottom in handleMessageCode; it is cleared again
		// in every stop callback.
		isResumed = true;
		startPolling();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		isResumed = false;
		getActivity().unregisterReceiver(connectivityReceiver);
		stopPolling();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		isResumed = false;
		stopPolling();
		super.onPause();
	}

	@Override
	public void onStop() {
		isResumed = false;
		stopPolling();
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent; fillStaticUIData looks up the pull view and list view inside
		// contentView, so it depends on this having run.
		contentView = inflater.inflate(R.layout.user_private_letter_session_info_fragment, null);
		openThread = true;
		return contentView;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_message_detail_page_pv", "PrivateLetterSessionFragment");
		}
		UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表");
	}

	@Override
	public void fillStaticUIData() {
		// The reply, edit and title views belong to the host activity's layout, not to
		// contentView, so they are found through getActivity.
		replyView = (TextView) getActivity().findViewById(R.id.user_private_letter_activity_reply);
		editCancelView = (TextView) getActivity().findViewById(R.id.user_private_letter_activity_edit_cancel);
		editDeleteView = (TextView) getActivity().findViewById(R.id.user_private_letter_activity_edit_delete);
		editSizeView = (TextView) getActivity().findViewById(R.id.user_private_letter_activity_edit_size);
		// 回复文字
		replyView.setVisibility(View.VISIBLE);
		// 标题部分
		if (null != letterInfo) ((TextView) getActivity().findViewById(R.id.common_top_tab_title)).setText(letterInfo.getFriendName());
		// 下拉刷新布局
		pullView = (AHPullView) contentView.findViewById(R.id.user_private_letter_session_info_pullview);
		pullView.setTxtTitleForOpenMaxRelease("松开获取最新私信");
		pullView.setTxtTitleForOpenRelease("下拉获取最新私信");
		pullView.setTxtTitleForUpdateScroll("下拉加载更早的私信");

		listView = (AHListView) contentView.findViewById(R.id.user_private_letter_session_info_listview);
		listView.setAutoLoadData(true);

		listView.setFocusableInTouchMode(true);
		// Must stay equal to PAGE_SIZE, because handleMessageCode divides the stored row count by
		// listView.pageSize to get the current page.
		listView.pageSize = PAGE_SIZE;// 每页50条
		listView.requestFocusFromTouch();
		// Registers this fragment as the list's refresh listener, together with the pull view.
		listView.setRefeshListListener(this, listView.getId(), pullView);
		listView.setNoDataWords("暂无收到的私信");
		listView.setPrivateLetterSessionFlag(true);

		loadTimerListener = new PrivateLetterSessionLoadListener(this);
		listView.setLoadTimerListDataListener(loadTimerListener);

		adapter = new PrivateLetterSessionAdapter(getActivity());
		adapter.setVipFlags(letterInfo.getIsbusinessauth(), MyApplication.getInstance2().vipFlag);
		adapter.setFriend(letterInfo);
		listView.setAdapter(adapter);
		listView.setFooterState(false);
		listView.setShowFooter(false);
		listView.setOnItemClickListener(new PrivateLetterSessionItemClickListener(this));
		adapter.setCountListener(new PrivateLetterSessionTitleCallback(this));
		listView.setOnItemLongClickListener(new PrivateLetterSessionItemLongClickListener(this));
		editDrawer = (AHEditDrawer) getActivity().findViewById(R.id.upDrawer);
		replyView.setOnClickListener(new PrivateLetterSessionReloadListener(this));
		editDeleteView.setOnClickListener(new PrivateLetterSessionDeleteClick(this));
		editCancelView.setOnClickListener(new PrivateLetterExitEditListener(this));

		editDrawer.getFinish().setTextColor(getResources().getColor(R.color.textcolor05));
		// The finish button starts disabled and tinted with textcolor05 before any text is
		// entered.
		editDrawer.getFinish().setEnabled(false);
		editDrawer.getEdit().setFilters(new InputFilter[] { new PrivateLetterInputFilter(this) });
		editDrawer.getEdit().addTextChangedListener(new PrivateLetterTextWatcher(this));
		editDrawer.setOnDrawerButtonClickListener(new PrivateLetterEditDrawerListener(this));

	}

	@Override
	public void loadData() throws ApiException {
		// isLoading stays true until handleMessageCode processes MSG_LOAD_LOCAL, so
		// onRefreshListData skips any pull made in between.
		isLoading = true;
		/** 查询私信数据 */
		// 读取私信与指定用户的全部数据，包含发送、接收的
		historySessionList = privateLetterManager.loadSessionList(friendId);
		// The list is only stored here; the adapter is updated when messageHandler delivers
		// MSG_LOAD_LOCAL.
		messageHandler.sendEmptyMessage(MSG_LOAD_LOCAL);
	}

	private PrivateLetterSessionListDBEntity toDbEntity(PrivateLetterSessionEntity session) {
		// Source is 0 when the session's user id equals the owner's userId, and 1 otherwise; e.g.
		// with userId 42, a session user of 42 gives 0 and 77 gives 1. The replyer is always
		// friendId.
		PrivateLetterSessionListDBEntity item = new PrivateLetterSessionListDBEntity();
		item.setUserId(userId);
		item.setReplyerId(friendId);
		if (userId == session.getUserId())
			item.setSource(0);
		else item.setSource(1);
		item.setContent(session.getContent());
		item.setMessageId(session.getLetterId());
		item.setMsgTime(session.getLastPostDate());
		item.setExtInfo1(session.getExt1());
		return item;
	}

	/**
	 * Returns the letters in latestSessionList that are not shown yet, and inserts them into
	 * PrivateLetterSessionDao under friendId. Shown letters run from the first adapter entry whose
	 * id is at least latestReplyId to the end of the list; a polled letter is new when no shown
	 * letter has its id.
	 */
	private synchronized ArrayList<PrivateLetterSessionEntity> collectNewSessions() {
		ArrayList<PrivateLetterSessionEntity> sessions = new ArrayList<PrivateLetterSessionEntity>();
		ArrayList<PrivateLetterSessionEntity> source = latestSessionList.getSessionList();
		ArrayList<PrivateLetterSessionEntity> present = new ArrayList<PrivateLetterSessionEntity>();
		ArrayList<PrivateLetterSessionListDBEntity> persist = new ArrayList<PrivateLetterSessionListDBEntity>();
		// collect the shown letters starting from the latest reply id.
		BaseListAdapter adapter = (BaseListAdapter) listView.baseAdapter;
		boolean flag = false;
		for (int i = 0; i < adapter.getList().size(); i++) {
			PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) adapter.getList().get(i);
			// Once set, flag stays true, so every later entry counts as shown whatever its id.
			// Example: ids 5, 8, 12, 15 with latestReplyId 12 give present 12 and 15; polled ids
			// 15 and 18 then yield only 18. With latestReplyId 0 the first entry already matches.
			if (session.getLetterId() >= latestReplyId) flag = true;
			if (flag) present.add(session);
		}
		if (present.size() != 0) {
			for (int i = 0; i < source.size(); i++) {
				PrivateLetterSessionEntity session = source.get(i);
				flag = false;
				for (int k = 0; k < present.size(); k++) {
					PrivateLetterSessionEntity item = present.get(k);
					if (session.getLetterId() == item.getLetterId()) flag = true;
				}
				if (!flag) {
					persist.add(toDbEntity(session));
					sessions.add(session);
				}
			}
		} else {
			// The returned list is latestSessionList's own list, not a copy, so a caller that
			// clears the result also empties latestSessionList.
			sessions = source;
			if (source.size() > 0) for (int i = 0; i < source.size(); i++)
				persist.add(toDbEntity(source.get(i)));
		}
		// Inserts only when something is new; an empty poll makes no database call.
		if (persist.size() > 0) PrivateLetterSessionDao.getInstance().insertSessions(friendId, persist);
		return sessions;
	}

	private PrivateLetterSessionListEntity fetchSessionList() {
		PrivateLetterSessionListEntity result = new PrivateLetterSessionListEntity();
		// On ApiException the error is posted as MSG_NETWORK_ERROR, and the empty entity built
		// above is returned in place of a page.
		try {
			// Requests page listView.pageNo and passes oldestLetterId, which is recomputed after
			// every merge.
			result = privateLetterManager.fetchSessionPage(listView.pageNo, PAGE_SIZE, friendId, oldestLetterId, 1);
		} catch (ApiException e) {
			messageHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Applies one message code to the list. Load-more codes append to the end: MSG_LOAD_MORE_DONE
	 * takes latestSessionList as is, while MSG_LOAD_MORE_LOCAL first filters it through
	 * collectNewSessions, which also stores the new letters. MSG_LOAD_LOCAL replaces the adapter
	 * data with the stored history. Any other code only recomputes the id bounds and clears
	 * isLoading.
	 */
	void handleMessageCode(int msg) {
		if (msg == MSG_LOAD_MORE_LOCAL || msg == MSG_LOAD_MORE_DONE) {// 加载新数据
			if (msg == MSG_LOAD_MORE_DONE)
				listView.dataList = latestSessionList.getSessionList();
			else listView.dataList = collectNewSessions();
			if (listView.dataList != null && listView.dataList.size() > 0) {
				if (!hasData) hasData = true;
				ArrayList list = (ArrayList) listView.dataList;
				((BaseListAdapter) listView.baseAdapter).getList().addAll(list);
				listView.baseAdapter.notifyDataSetChanged();
				// dataList is emptied after the copy, so a later pass cannot add the same entries
				// again.
				listView.dataList.clear();
				// The scroll to the newest row is delayed 500 ms and is skipped while the fragment
				// is not resumed.
				if (isResumed) listView.postDelayed(new PrivateLetterScrollToBottom(this), 500);
			}
		} else if (msg == MSG_LOAD_LOCAL)// load local data
		{
			adapter.setData(historySessionList.getSessionList());

			if (historySessionList.getSessionList().size() > 0 && !hasData) hasData = true;
			listView.dataList = historySessionList.getSessionList();
			int rowCount = historySessionList.getRowCount();
			// The page count is the row count divided by pageSize, rounded up: 120 rows with
			// pageSize 50 give 2 full pages plus one, so 3; 100 rows give exactly 2; 0 rows give
			// 0.
			listView.currentPage = rowCount % listView.pageSize == 0 ? rowCount / listView.pageSize : (rowCount / listView.pageSize) + 1;
			listView.itemCount = rowCount;
			// Selecting position getCount() moves the list to its end, where the newest letters
			// sit.
			listView.setSelection(adapter.getCount());
		}
		// The bounds are recomputed after every code, including codes that neither branch handles.
		latestReplyId = maxReplyLetterId();
		oldestLetterId = minLetterId();
		isLoading = false;
	}

	/**
	 * 显示Up面板
	 */
	final void showInputMethod() {
		UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_回复");
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both showSoftInput and toggleSoftInput are called to raise the keyboard;
		// PrivateLetterRestoreDraft then runs 100 ms later on a new Handler of the calling
		// thread's looper.
		imm.showSoftInput(editDrawer.getEdit(), InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		new Handler().postDelayed(new PrivateLetterRestoreDraft(this), 100);
	}

	/**
	 * Code 1 scrolls to the top, code 2 re-sends code 1, and MSG_SCROLL_BOTTOM (3) selects past
	 * the last row; codes 1 and 2 are literals, separate from the public MSG_ constants.
	 */
	public class FragmentHandler extends Handler {
		public FragmentHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// scroll to the top
					listView.requestFocusFromTouch();
					listView.setSelectionFromTop(0, 0);
					listView.invalidate();
					break;
				case 2:
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					Message msg1 = new Message();
					msg1.what = 1;
					fragmentHandler.sendMessage(msg1);
					break;
				case MSG_SCROLL_BOTTOM:// scroll to the bottom
					listView.setSelection(adapter.getCount());
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void beginListData(final AHListView listView) {
	}

	@Override
	public void onRefreshListData(AHListView listView) {
		// Skipped while a load or merge is running, or before the adapter exists; pageNo is reset
		// to 1 for each pull.
		if (listView != null && listView.baseAdapter != null && !isLoading) {
			listView.pageNo = 1;
			/** 请求自己所有的私信列表 */
			latestSessionList = fetchSessionList();
			int rowCount = latestSessionList.getRowCount();

			listView.dataList = latestSessionList.getSessionList();
			// currentPage takes the server's page count, and a count of 1 or less posts
			// MSG_NO_MORE_DATA; the adapter itself is only changed in onRefreshListDataComplete.
			listView.currentPage = latestSessionList.getPageCount();
			listView.itemCount = rowCount;
			if (latestSessionList.getPageCount() <= 1) {
				messageHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
			}
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView view) {
		UmengEventTracker.trackEvent("v101_userCenter_letter", "个人中心-私信会话列表_上拉加载");
		// isLoading blocks another pull while the fetched page is merged.
		isLoading = true;
		if (view.dataList != null) {
			BaseListAdapter adapter = (BaseListAdapter) view.baseAdapter;
			if (adapter.getList() == null) {
				adapter.setData((ArrayList) view.dataList);
			} else {
				// 通知数据加载
				if (view.dataList.size() > 0) {
					// The fetched older letters go in front of the shown ones. With 50 fetched and
					// 30 shown, the list becomes 80 rows, and the selection moves to position 50,
					// the first letter that was already shown.
					int offset = view.dataList.size();
					// merge the data.
					view.dataList.addAll(adapter.getList());
					adapter.getList().clear();
					adapter.getList().addAll(view.dataList);
					view.baseAdapter.notifyDataSetChanged();
					oldestLetterId = minLetterId();
					view.setSelection(offset);
				}
			}
			view.setIsEnd(false);
			// The list counts as ended once the current page reaches the page count.
			if (view.pageNo >= view.currentPage) {
				view.setIsEnd(true);
			}
		} else {
			// A null dataList marks the list as ended.
			view.setIsEnd(true);
		}
		isLoading = false;
		if (getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_message_detail_page_pv", "PrivateLetterSessionFragment");
		}
	}

	@Override
	public void onLoadMoreListData(AHListView view) {
	}

	@Override
	public void onLoadMoreListDataComplete(AHListView view) {
	}

	/**
	 * Adds newly polled letters to the adapter's sessions. collectNewSessions filters and stores
	 * them, and then each one is dropped if any adapter session has the same id, checking the
	 * whole list rather than only the tail after latestReplyId.
	 */
	final void applyHistorySessions() {
		/** 过滤 */
		listView.dataList = collectNewSessions();
		ArrayList<PrivateLetterSessionEntity> real = new ArrayList<PrivateLetterSessionEntity>();
		if (listView.dataList != null && listView.dataList.size() > 0) {
			PrivateLetterSessionAdapter arrayAdapter = (PrivateLetterSessionAdapter) listView.baseAdapter;
			for (int i = 0; i < listView.dataList.size(); i++) {
				boolean isRemove = false;
				PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) listView.dataList.get(i);
				for (int j = 0; j < arrayAdapter.sessions.size(); j++) {
					PrivateLetterSessionEntity shown = arrayAdapter.sessions.get(j);
					if (session.getLetterId() == shown.getLetterId()) isRemove = true;
				}
				if (!isRemove) {
					real.add(session);
				}
			}
			if (real.size() > 0) arrayAdapter.sessions.addAll(real);
			listView.dataList.clear();
		}
		latestReplyId = maxReplyLetterId();
		oldestLetterId = minLetterId();
		isLoading = false;
	}

	/**
	 * Returns the largest positive id among entries with source 1, or 0 if there are none. The
	 * first match seeds result and sets o to 1, and later matches store their id in o. Example:
	 * source-1 ids 7, 3, 9 give 7, then 3 (7 kept), then 9, so the result is 9. It shares the
	 * fragment's monitor with collectNewSessions.
	 */
	final synchronized int maxReplyLetterId() {
		int result = 0, i = 0, o = 0;
		BaseListAdapter adapter = (BaseListAdapter) listView.baseAdapter;
		for (i = 0; i < adapter.getList().size(); i++) {
			PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) adapter.getList().get(i);
			int letterId = session.getLetterId(), source = session.getSource();
			if (source == 1 && letterId > 0) {
				if (o == 0) {
					result = letterId;
					o = 1;
				} else {
					o = letterId;
				}
				if (o > result && o > 0) result = o;
			}
		}
		return result;

	}

	/**
	 * Returns the smallest positive id over all entries, whatever their source, or 0 if there are
	 * none; e.g. ids 0, 7, 3, 9 give 3.
	 */
	final int minLetterId() {
		int result = 0, i = 0, o = 0;
		BaseListAdapter adapter = (BaseListAdapter) listView.baseAdapter;
		for (i = 0; i < adapter.getList().size(); i++) {
			PrivateLetterSessionEntity session = (PrivateLetterSessionEntity) adapter.getList().get(i);
			int letterId = session.getLetterId();
			if (letterId > 0) {
				if (o == 0) {
					result = letterId;
					o = letterId;
				} else {
					o = letterId;
				}
				if (o < result && o > 0) result = o;
			}
		}
		return result;

	}

	public void createRefreshTask() {
		// Only startPolling calls this, and it cancels the previous task first.
		refreshTask = new PrivateLetterPollTask(this);
	}

	final void showItemMenu(final PrivateLetterSessionEntity session) {
		// The items are copy, delete and batch delete, in that order; the given session is bound
		// into the listener, so the choice applies to that letter.
		String[] items = { "复制", "删除", "批量删除" };
		DialogUtil.showListDialog(getActivity(), "", items, new PrivateLetterItemMenuListener(this, session));
	}

	/** 定时加载监听 */
	private AHListView.LoadTimerListener loadTimerListener;

}
