/*
 * Displays one forum topic in a multi-page web view container, with header and footer controls for
 * sharing, collecting, filtering to the topic owner's posts, paging and replying. onCreate
 * restores the topic, page, floor and owner filter from saved state or the host activity's intent,
 * then starts async queries for collection status and reply count. onCreateView injects the views
 * and wires the container to its clients, JS bridge and touch listener, then loads the current
 * page and prefetches its neighbours. A reply leaves through a login check to the publish screen;
 * the fragment then listens for upload progress and passes the reply JSON into page scripts.
 * currentPage, totalPages and owner are shared by the paging, filter and reply paths.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountIntQueryTask;
import com.calbedor.autoclub.business.account.callback.AccountIntRequestTask;
import com.calbedor.autoclub.business.account.callback.UpdateUserInfoTask;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.scroll.ScrollViewReturnOnTouchListener;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.business.club.task.TopicReplyCountTask;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.club.ui.view.PagePickerPopup;
import com.calbedor.autoclub.business.club.ui.view.SharePopup;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.StringUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHMultipleWebViewContainer;
import com.calbedor.autoclub.common.view.AHWebView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.NumberProgressBar;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情 / 查看帖子
 */
public class TopicFragment extends BaseFragment implements View.OnClickListener, UploadJobManager.UploadListener {
	/**
	 * Used as the log tag in updatePageButtons and as the label of the detail-page view stats
	 * event.
	 */
	public static final String TAG = "TopicFragment";
	/* 传参的KEY如下 */
	// 主题ID
	public static final String EXTRA_TOPIC_ID = "TopicId";
	// 主题标题
	public static final String EXTRA_TOPIC_TITLE = "TopicTitle";
	// 主题BBS
	public static final String EXTRA_BBS = "Bbs";
	// 主题BBSID
	public static final String EXTRA_BBS_ID = "BbsId";
	// 目标楼层
	public static final String EXTRA_FLOOR = "Floor";
	//页码
	public static final String EXTRA_PAGE = "Page";
	// 只看楼主
	public static final String EXTRA_OWNER = "Owner";

	/* 标识帖子详情页的上一个页面 */
	public static String pageFrom = "";
	public static String lastPageFrom;
	/**
	 * Source of topicId, topicTitle, bbs and bbsId, stored in saved state under entityKey and
	 * attached to every reply intent as "topic".
	 */
	TopicEntity topicEntity;

	@ViewInject(R.id.club_topic_activity_botttom_paging)
	Button pagingButton;

	@ViewInject(R.id.club_topic_activity_botttom_next_page)
	Button nextPageButton;

	@ViewInject(R.id.club_topic_activity_header_share)
	Button shareButton;

	@ViewInject(R.id.club_topic_activity_header_collect)
	Button collectButton;

	@ViewInject(R.id.club_topic_activity_return_top)
	Button returnTopButton;

	@ViewInject(R.id.club_topic_activity_header)
	LinearLayout headerLayout;

	@ViewInject(R.id.club_topic_activity_botttom)
	LinearLayout bottomLayout;

	SharePopup shareDialog;
	PagePickerPopup pagePicker;

	@ViewInject(R.id.club_topic_progressbar)
	NumberProgressBar progressBar;

	@ViewInject(R.id.club_topic_activity_aherrorlayout)
	AHErrorLayout errorLayout;

	@ViewInject(R.id.club_topic_activity_header_only_post_owner)
	TextView onlyOwnerText;
	
	/**
	 * Falls back to "0" in onBackReplyJson when empty before being passed to fn_reply_finish.
	 */
	String replyId;
	String shareDesc;

	@ViewInject(R.id.club_topic_activity_webview)
	AHMultipleWebViewContainer webViewContainer;
	private ScrollViewReturnOnTouchListener ownTouchListener;

	int topicId;
	String topicTitle;
	String bbs;
	int bbsId;
	/**
	 * 1 shows only the topic owner's posts, 0 shows all; passed to the container and to the
	 * reply-count task, so both must be refreshed when it changes.
	 */
	int owner;
	
	/**
	 * Kept in step with the container by updatePageButtons, which every page load goes through.
	 */
	int currentPage;
	int pendingCount;
	int pageSize = 20;
	/**
	 * Starts at 1, so until a larger value is assigned prefetchNextPage does nothing and
	 * updatePageButtons disables the next-page button.
	 */
	int totalPages = 1;
	int lastPage = 1;

	RelativeLayout rootView;

	/**
	 * 0 means the reply targets the topic itself; gotoReply sends it as the "floor" extra and
	 * chooses the "from" value from it.
	 */
	public int replyFloor = 0;
	public int targetFloor = 0;
	public String replyName = "";
	/**
	 * gotoReply takes its own targetReplyId parameter, which hides this field inside that method.
	 */
	public String targetReplyId = "0";

	/**
	 * Set again to true whenever the owner filter is toggled and the reply count is re-fetched.
	 */
	boolean needReload = true;
	/**
	 * The same key is read from the activity intent and from saved state, and written by
	 * onSaveInstanceState.
	 */
	final String entityKey = "topicentity";

	boolean isLoading = false;

	/**
	 * Both clients receive this fragment, so they can reach its fields and methods.
	 */
	WebViewClient webViewClient = new TopicWebViewClient(this);
	WebChromeClient chromeClient = new TopicWebChromeClient(this);

	boolean isCollected;

	/**
	 * Gson mapping of a topic reference; each field is bound to the lower-case JSON key named in
	 * its annotation.
	 */
	public class TopicBean implements Serializable {
		@SerializedName("bbs")
		private String bbs;
		@SerializedName("bbsid")
		private int bbsId;
		@SerializedName("topicid")
		private int topicId;
		@SerializedName("floor")
		private int floor;
		@SerializedName("pageindex")
		private int pageIndex;
		@SerializedName("title")
		private String title;
		@SerializedName("owner")
		private int owner;
		
		public String getBbs() {
			return bbs;
		}

		public void setBbs(String bbs) {
			this.bbs = bbs;
		}

		public int getBbsId() {
			return bbsId;
		}

		public void setBbsId(int bbsId) {
			this.bbsId = bbsId;
		}

		public int getTopicId() {
			return topicId;
		}

		public void setTopicId(int topicId) {
			this.topicId = topicId;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getFloor() {
			return floor;
		}

		public void setFloor(int floor) {
			this.floor = floor;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Joins six fields with dashes, e.g. bbs "c", bbsId 12, topicId 345, pageIndex 2, floor 7,
		 * title "Hi" gives "c-12-345-2-7-Hi"; owner is left out.
		 */
		@Override
		public String toString() {
			return String.format("%s-%s-%s-%s-%s-%s", bbs, bbsId, topicId, pageIndex, floor, title);
		}

		public int getOwner() {
			return owner;
		}

		public void setOwner(int owner) {
			this.owner = owner;
		}
	}

	/**
	 * The pageFrom argument is read back in restoreState, and only when a topic entity is found.
	 */
	public static TopicFragment newInstance(String pageFrom) {
		TopicFragment f = new TopicFragment();
		Bundle args = new Bundle();
		args.putString("pageFrom", pageFrom);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays false until a collection-status callback says otherwise; collectTopic uses it to
		// choose between adding and removing.
		isCollected = false;
		this.isShowErrorLayout = true;
		// Must run before the two fetches below, because both read topicId and owner.
		restoreState(savedInstanceState);

		fetchCollectStatus();
		fetchTopicInfo();
	}

	/**
	 * Saved state wins over the intent. Defaults differ between the two: targetFloor falls back to
	 * 0 from saved state but to -1 from the intent, and currentPage to 1 in both. Integer.parseInt
	 * throws NumberFormatException when the entity's bbsId is not numeric.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			topicEntity = (TopicEntity) savedInstanceState.getSerializable(entityKey);
			currentPage = savedInstanceState.getInt(EXTRA_PAGE, 1);
			targetFloor = savedInstanceState.getInt(EXTRA_FLOOR, 0);
			owner = savedInstanceState.getInt(EXTRA_OWNER, 0);
		} else {
			topicEntity = (TopicEntity) getActivity().getIntent().getSerializableExtra(entityKey);
			currentPage = getActivity().getIntent().getIntExtra(EXTRA_PAGE, 1);
			targetFloor = getActivity().getIntent().getIntExtra(EXTRA_FLOOR, -1);
			owner = getActivity().getIntent().getIntExtra(EXTRA_OWNER, 0);
		}

		if (topicEntity != null) {
			topicId = topicEntity.getTopicId();
			topicTitle = topicEntity.getTopicTitle() == null ? topicEntity.getLongTitle() : topicEntity.getTopicTitle();
			bbs = topicEntity.getBbs();
			bbsId = Integer.parseInt(topicEntity.getBbsId());
			// pageFrom is static, so the value set here is seen by every instance until another
			// one overwrites it.
			if (getArguments() != null) {
				pageFrom = getArguments().getString("pageFrom");
			}
		}
	}

	/**
	 * Writes the same keys restoreState reads, so page, floor and owner filter survive recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(entityKey, topicEntity);
		outState.putInt(EXTRA_PAGE, currentPage);
		outState.putInt(EXTRA_FLOOR, targetFloor);
		outState.putInt(EXTRA_OWNER, owner);
	}

	@Override
	public void onDestroy() {
		// Guarded because the container exists only after onCreateView has injected it.
		if (webViewContainer != null) {
			webViewContainer.destroyWebViews();
		}
		// Balances the registration done in gotoReply.
		UploadJobManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		rootView = (RelativeLayout) inflater.inflate(R.layout.club_topic_fragment, null);
		// Must run before initViews, since every annotated view field is null until injection.
		ViewUtils.inject(this, rootView);
		initViews();
		// The layout shows a loading state first; a tap on it is handled by RetryClickListener.
		errorLayout.setErrorType(AHErrorLayout.TYPE_LOADING);
		errorLayout.setOnLayoutClickListener(new RetryClickListener(this));

		// The activity-detail stats event is recorded only when the previous page is one of the
		// two activity lists; the club detail event is always recorded.
		if (!TextUtils.isEmpty(pageFrom)) {
			if (pageFrom.equals("UserActivityListFragment") || pageFrom.equals("ActivityListFragment")) {
				StatsHelper.recordEvent(getActivity(), "chezhu_activity_detail_page_pv", pageFrom);
			}
		}
		StatsHelper.recordEvent(getActivity(), "chezhu_club_detail_page_pv", TAG);
		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		shareDialog = new SharePopup(getActivity());
		pagePicker = new PagePickerPopup(getActivity());
		pagePicker.setOnPageSelectedListener(new TopicPageSelectListener(this));
		webViewContainer.setPageTextInfo(new TopicScrollListener(this));
		// The owner filter is handed to the container before the first page URL is built, so page
		// one already honours it.
		webViewContainer.setIsOwner(owner);

		webViewContainer.setTopicInfoWithMember(MyApplication.getInstance2().getOwnerInfo().getMemberId(), topicId,
				owner, 0, 1, 1);
		webViewContainer.setJavaScriptEnabled(true);
		webViewContainer.setWebViewClient(webViewClient);
		webViewContainer.setWebChromeClient(chromeClient);

		// The listener moves the header and footer views in response to touches on the web view
		// container, in ReturnMode.BOTH.
		ownTouchListener = new ScrollViewReturnOnTouchListener.TouchReturnBuilder(mActivity,
				ScrollViewReturnOnTouchListener.ReturnMode.BOTH)
                .setHeaderView(headerLayout).setFooterView(bottomLayout).setScrollContainer(webViewContainer).build();
        webViewContainer.setOnOwnTouchListener(ownTouchListener);
		// Page scripts reach JsBridge through the name "accessor".
		webViewContainer.addJsInterface(new JsBridge(), "accessor");

		// loadPage runs before the header offset below, so the first page starts loading
		// immediately.
		loadPage(currentPage);

        // offset the content by the header's height
        headerLayout.measure(0, 0);
        // getMeasuredHeight is valid here only because of the measure call just above, which runs
        // before the first layout pass; scrolling by its negative moves the content below the
        // header.
        webViewContainer.scrollTo(0, -headerLayout.getMeasuredHeight());
        // The label names the action a tap will take, so with the owner filter on it offers all
        // posts.
        if (owner == 1) {
            onlyOwnerText.setText(R.string.club_topic_only_post_all);
        } else {
            onlyOwnerText.setText(R.string.club_topic_only_post_owner);
        }
	}

	/**
	 * Exposed to page script; its method names are part of the contract with the page.
	 */
	public class JsBridge {
		final TopicFragment fragment = TopicFragment.this;

		// called by name from the page's script through the "accessor" interface
		@JavascriptInterface
		public void a(final String jsString) {
			// The string is not handled inline; it is handed to TopicSharePicRunnable through a
			// Handler bound to the calling thread's Looper.
			Handler handler = new Handler();
			handler.post(new TopicSharePicRunnable(this, jsString));
		}
	}

	@Override
	@OnClick({ R.id.club_topic_activity_header_share, R.id.club_topic_activity_header_collect,
			R.id.club_topic_activity_header_only_post_owner, R.id.club_topic_activity_return_top,
			R.id.club_topic_activity_botttom_reply, R.id.club_topic_activity_botttom_paging,
			R.id.club_topic_activity_botttom_next_page })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_topic_activity_header_collect:
			// 收藏
			collectTopic();
			// The result code is set on every collect tap, whether the task later succeeds or not.
			mActivity.setResult(16);
			break;
		case R.id.club_topic_activity_header_share:
			// 分享
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-分享");
			share();
			break;
		case R.id.club_topic_activity_header_only_post_owner:
			// 只看楼主
			currentPage = 1;
			TextView showOnlyOwnerText = (TextView) rootView
					.findViewById(R.id.club_topic_activity_header_only_post_owner);
			if (owner == 1) {
				UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-只看楼主开");
				owner = 0;
				webViewContainer.setIsOwner(0);
				showOnlyOwnerText.setText(R.string.club_topic_only_post_owner);
			} else {
				UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-只看楼主关");
				showOnlyOwnerText.setText(R.string.club_topic_only_post_all);
				owner = 1;
				webViewContainer.setIsOwner(1);
			}

			// The page is reloaded and the reply count re-fetched, since both depend on the new
			// owner value.
			loadUrlForPage(currentPage);
			needReload = true;
			fetchTopicInfo();
			break;
		case R.id.club_topic_activity_botttom_reply:
			// 回复
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-回贴");
			gotoReply("0");
			break;
		case R.id.club_topic_activity_botttom_paging:
			// 选择页面
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-选页");
			pagePicker.show(rootView);
			break;
		case R.id.club_topic_activity_botttom_next_page:
			// 下一页
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-下一页");
			// Paging forward is left to the container, which holds the prefetched next page.
			webViewContainer.showNextPage();
			break;
		case R.id.club_topic_activity_return_top:
			// Only the visible web view is scrolled; prefetched pages keep their own positions.
			webViewContainer.getCurrentView().scrollTo(0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * load before, next and current page data
	 */
	public void loadPage(int pageIndex) {
		// Loads the requested page, then prefetches its neighbours. With pageIndex 1 and
		// totalPages 3, page 1 loads, page 2 is prefetched and no previous page is requested.
		loadUrlForPage(pageIndex);
		prefetchNextPage(pageIndex);
		if (pageIndex > 1) {
			prefetchPrePage(pageIndex);
		}
	}

	/**
	 * load next page html data
	 */
	public void prefetchNextPage(int pageIndex) {
		// Nothing is prefetched on the last page: with totalPages 5 and pageIndex 5 the condition
		// fails.
		if (totalPages > 1 && pageIndex < totalPages) {
			// The current index is passed, and the container's handler does the work on
			// MSG_SHOW_NEXT.
			webViewContainer.setNextPageIndex(pageIndex);
			webViewContainer.handler.sendEmptyMessage(AHMultipleWebViewContainer.MSG_SHOW_NEXT);
		}
	}

	/**
	 * load previous page html data
	 */
	public void prefetchPrePage(int pageIndex) {
		// Repeats the check in loadPage so direct callers cannot request a page before the first.
		if (pageIndex > 1) {
			webViewContainer.setPrePageIndex(pageIndex);
			webViewContainer.handler.sendEmptyMessage(AHMultipleWebViewContainer.MSG_SHOW_PREV);
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return errorLayout;
	}

	/**
	 * The cookie carrying the user's key is written before loadUrl so the request sends it;
	 * setPageIndexAndLoad and updatePageButtons then record the new page.
	 */
	final void loadUrlForPage(int page) {
		AHWebView currentWebView = webViewContainer.getCurrentView();
		String url = webViewContainer.buildDetailUrl(page);
		String key = MyApplication.getInstance2().getOwnerInfo().getKey();
		setCookies(url, "pcpopclub=" + key);
		currentWebView.loadUrl(url);
		webViewContainer.setPageIndexAndLoad(page);
		updatePageButtons(page);
	}

	/**
	 * isCollected chooses between adding the topic to the user's collection and removing it; both
	 * tasks pass type 1 and report to their own callback.
	 */
	private void collectTopic() {
		if (!isCollected) {
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-收藏");
			// The stored link is built from bbs, bbsId and topicId, e.g. "c", 12, 345 gives
			// thread-c-12-345-1.html.
			new UpdateUserInfoTask(1, topicId, topicTitle, String.format(
					"http://club.carforum.example/bbs/thread-%s-%s-%s-1.html", bbs, bbsId, topicId), "", "", "",
					new TopicCollectCallback(this)).execute("");
		} else {
			UmengEventTracker.trackEvent("v101_club_topicPage", "论坛-帖子最终页-取消收藏");

			new AccountIntRequestTask(1, MyApplication.getInstance2().getOwnerInfo()
					.getUserId(), topicId, new TopicUncollectCallback(this)).execute("");
		}
	}

	/**
	 * Reads topicId, so it only gives a meaningful query after restoreState has run.
	 */
	final void fetchCollectStatus() {
		new AccountIntQueryTask(1, MyApplication.getInstance2().getOwnerInfo().getUserId(),
				topicId, new TopicCollectStatusCallback(this)).execute("");
	}

	final void fetchTopicInfo() {
		// The owner filter is passed, so the returned count matches the posts being shown.
		new TopicReplyCountTask(topicId, owner, new TopicReplyCountCallback(this)).execute("");
	}

	/**
	 * Example: currentPage 3 with totalPages 3 disables the next-page button and greys it; with
	 * totalPages 4 it is enabled. Any exception, such as getResources failing while the fragment
	 * is detached, is only logged.
	 */
	final void updatePageButtons(int currPageIndex) {
		try {
			currentPage = currPageIndex;
			webViewContainer.setCurrentPage(currentPage);
			if (currentPage >= totalPages) {
				nextPageButton.setEnabled(false);
				nextPageButton.setTextColor(getResources().getColor(R.color.textcolor10));
			} else if (currentPage < totalPages) {
				nextPageButton.setEnabled(true);
				nextPageButton.setTextColor(getResources().getColor(R.color.textcolor02));
			}
		} catch (Exception e) {
			DebugLog.debugWithTag(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Three outcomes: a logged-out user goes to login for result 1235 with the reply details
	 * attached; a logged-in but unauthenticated user goes to login with no details; otherwise the
	 * publish screen opens.
	 */
	void gotoReply(String targetReplyId) {
		Intent intent = new Intent();
		if (!MyApplication.getInstance2().isLoggedIn()) {
			intent.putExtra("floor", replyFloor);
            intent.putExtra("replyName", replyName);
            intent.putExtra("targetReplyId", targetReplyId);
            intent.putExtra("topic", topicEntity);
			intent.putExtra("PageTo", "AccountLoginFragment");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(getActivity(), AccountActivity.class);
			getActivity().startActivityForResult(intent, 1235);
		} else {
			if (!MyApplication.getInstance2().isAuthenticated()) {
				Intent tempLoginIntent = new Intent();
				if (getActivity() != null) {
					tempLoginIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					tempLoginIntent.setClass(getActivity(), AccountActivity.class);
					tempLoginIntent.putExtra("PageTo", "AccountLoginFragment");
					getActivity().startActivity(tempLoginIntent);
				}
			} else {
				intent.putExtra("floor", replyFloor);
                intent.putExtra("replyName", replyName);
                intent.putExtra("targetReplyId", targetReplyId);
				intent.putExtra("topic", topicEntity);
				intent.putExtra("type", PublishTopicActivity.NEW_REPLY_TOPIC);

				// A replyFloor of 0 marks a reply to the topic itself (FROM_TOPIC_PAGE); any other
				// floor marks a reply to a floor (FROM_TOPIC_PAGE_REPLYFLOOR).
				if (replyFloor == 0) {
					intent.putExtra("from", PublishTopicActivity.FROM_TOPIC_PAGE);
				} else {
					intent.putExtra("from", PublishTopicActivity.FROM_TOPIC_PAGE_REPLYFLOOR);
				}
				if (getActivity() != null) {
                    // With the header showing, its animations are reset and the publish screen
                    // starts one short animation time later; otherwise it starts at once.
                    if (headerLayout.getVisibility() == View.VISIBLE) {
                        if (ownTouchListener != null) {
                            ownTouchListener.resetAnimations();
                        }

                        Handler handler = new Handler();
                        handler.postDelayed(new PublishTopicRunnable(this, intent), getResources().getInteger(android.R.integer.config_shortAnimTime));
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.setClass(getActivity(), PublishTopicActivity.class);
                        getActivity().startActivity(intent);
                    }
				}
				// Registered only on the publish path; removed again when reply JSON arrives or in
				// onDestroy.
				UploadJobManager.getInstance().registerListener(this);
			}
		}
	}

	/**
	 * Appends the sharer's member id only with a session key. topicId goes through String.valueOf
	 * because MessageFormat would group a number, writing 12345 as "12,345". Example without a
	 * session: topic 345 gives .../share/345.html.
	 */
	final void share() {
		boolean hasSessionKey = MyApplication.getInstance2().hasSessionKey();
		String webUrl = hasSessionKey ? "?sharer_memberid="
				+ MyApplication.getInstance2().getOwnerInfo().getMemberId() : "";
		shareDialog.showWithContent(rootView, topicTitle,
				MessageFormat.format("http://app.club.carforum.example/app/share/{0}.html{1}", String.valueOf(topicId), webUrl),
                TextUtils.isEmpty(shareDesc) ? "" : shareDesc);
	}

	@Override
	public void onNotifyList() {
	}

	@Override
	public void onUploadStart(String draftId) {
		// Progress starts from zero and the bar is shown; unlike the other callbacks this one has
		// no isAdded check.
		progressBar.setProgress(0);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onUploadFinish(String draftId, boolean success) {
		// Upload callbacks can arrive after the fragment is detached, so views are touched only
		// while it is added.
		if (isAdded()) {
			progressBar.setProgress(100);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onUploading(String draftId, int progress) {
		if (isAdded()) {
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onBackReplyJson(String json) {
		if (isAdded()) {
			if (TextUtils.isEmpty(replyId)) {
				replyId = "0";
			}
			// Base64 output has no quote characters, so it can sit inside the single-quoted script
			// argument below.
			String result = StringUtils.base64Encode(json);
			webViewContainer.getCurrentView().loadUrl(
					String.format("javascript:fn_reply_finish('%s','%s','%s','%s')", topicId, replyId, result, ""));
			try {
				// Blocks the calling thread for 100 ms between the two script calls.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			notifyReplyResult(json);
			progressBar.setProgress(100);
			progressBar.setVisibility(View.INVISIBLE);
			// Unregistering here means later uploads no longer update this screen until gotoReply
			// registers again.
			UploadJobManager.getInstance().removeListener(this);
		}
	}

	/**
	 * Does nothing for empty input. Only a returncode of "0" passes the reply details to
	 * fn_reply_finish2; a JSONException, such as a missing key, is printed and ignored.
	 */
	private void notifyReplyResult(String reuslt) {
		if (TextUtils.isEmpty(reuslt)) {
			return;
		}

		try {
			String tempTopicId = "";
			String tempBbs = "";
			String tempBbsId = "";
			String tempReplyId = "";
			String tempFloor = "";
			String tempPageIndex = "";
			String tempReplyCount = "";

			JSONObject result = new JSONObject(reuslt);
			int returnCode = Integer.parseInt(result.getString("returncode"));
			if (returnCode == 0) {
				JSONObject obj = result.getJSONObject("result");
				if (obj != null) {
					tempTopicId = obj.optString("topicid");
					tempBbs = obj.optString("bbs");
					tempBbsId = obj.optString("bbsid");
					tempReplyId = obj.optString("replyid");
					tempFloor = obj.optString("floor");
					tempReplyCount = obj.optString("replycount");
					tempPageIndex = obj.optString("pageindex");
					JSONObject jsUserObject = obj.getJSONObject("replyer_info");
					String userId = "";
					if (jsUserObject != null) {
						userId = jsUserObject.optString("id", "");
					}
					// Numeric values are passed as script numbers and others as quoted strings;
					// bbs is always quoted.
					webViewContainer.getCurrentView().loadUrl(
							String.format("javascript:fn_reply_finish2(%s,%s, %s, %s, %s, %s, %s, %s)",
									toJsLiteral(tempTopicId), toJsString(tempBbs), toJsLiteral(tempBbsId),
									toJsLiteral(tempReplyId), toJsLiteral(tempFloor), toJsLiteral(tempReplyCount),
									toJsLiteral(tempPageIndex), toJsLiteral(userId)));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * "12" stays 12 and "-3.5" stays -3.5, while "1e5", "abc" or null are quoted, so null becomes
	 * an empty string literal.
	 */
	private static String toJsLiteral(String value) {
		if (value != null && value.matches("-?\\d+(\\.\\d+)?")) {
			return value;
		}
		return toJsString(value);
	}

	private static String toJsString(String value) {
		return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
	}

	/**
	 * Returns true only if a share dialog existed and was showing and has now been dismissed.
	 */
	public boolean isShareShowing() {
		return shareDialog != null ? shareDialog.dismissIfShowing() : false;
	}

	public void setCookies(String url, String cookies) {
		// createInstance must come before CookieSyncManager.getInstance, which otherwise throws
		// IllegalStateException.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// The cookie is set both for the site's domain and for the exact page URL, then synced so
		// the next load sends it.
		cookieManager.setCookie(".carforum.example", cookies);
		cookieManager.setCookie(url, cookies);

		CookieSyncManager.getInstance().sync();
	}

}
