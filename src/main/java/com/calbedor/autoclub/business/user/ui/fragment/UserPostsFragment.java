/*
 * Lists a user's topics in a paged, pull-to-refresh AHListView. The newInstance arguments choose
 * the user, an optional error layout id in the host activity, and pageFrom. pageFrom picks
 * pageType (0 for "UserPersonalFragement", otherwise 1) and which page-view event is recorded.
 * loadData fetches page 1 through ClubReplyDataService into the list view's fields and listResult,
 * and fillUI copies that into TopicListAdapter or shows a no-data state. The refresh and load-more
 * callbacks fetch data, and their Complete counterparts either replace the adapter's list or
 * append to it. Tapping a row opens that topic in ClubActivity.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.ui.adapter.TopicListAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 车友俱乐部 我的帖子列表、回复帖子列表
 */
public class UserPostsFragment extends BaseFragment implements AdapterView.OnItemClickListener, AHListView.DataListener {
	public static final String TAG = "UserPostsFragement";
	@ViewInject(R.id.user_posts_list)
	private AHListView mListView;
	@ViewInject(R.id.user_posts_pullview)
	private AHPullView mPullView;
	@ViewInject(R.id.user_posts_tv_topic_count)
	private TextView mTopicCountView;
	private AHErrorLayout mErrorLayout;
	private View mRootView;
	private TopicListAdapter mAdapter;
	/**
	 * Sent to getTopicList as the list type: 0 when opened from the personal page, 1 in every
	 * other case.
	 */
	private int pageType = 1;
	private String userId;
	public static final String ERRORLAYOUT_RES_ID = "ERRORLAYOUT_RES_ID";
	/**
	 * 0 means the error layout inside this fragment's own layout is used.
	 */
	private int errorLayoutResId = 0;
	private String pageFrom;

	public static UserPostsFragment newInstance(String userId, String pageFrom, int errorLayoutResId) {
		UserPostsFragment instance = new UserPostsFragment();
		Bundle args = new Bundle();
		args.putString("USER_ID", userId);
		args.putInt(ERRORLAYOUT_RES_ID, errorLayoutResId);
		args.putString("PageFrom", pageFrom);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
		isShowErrorLayout = true;
		if (getArguments() != null) {
			// All three arguments are read only when USER_ID is present. Without it, userId and
			// pageFrom stay null and pageType stays 1.
			if (getArguments().containsKey("USER_ID")) {
				userId = getArguments().getString("USER_ID");
				errorLayoutResId = getArguments().getInt(ERRORLAYOUT_RES_ID, 0);
				pageFrom = getArguments().getString("PageFrom");
			}
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("UserPersonalFragement")) {
			pageType = 0;
		} else {
			pageType = 1;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.user_my_posts_fragment, container, false);
		ViewUtils.inject(this, mRootView);
		if (errorLayoutResId != 0) {
			// A nonzero id is looked up in the activity, so the error layout can sit outside this
			// fragment's view.
			mErrorLayout = (AHErrorLayout) getActivity().findViewById(errorLayoutResId);
		} else {
			mErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.user_posts_errorlayout);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both page-view checks run before super.onActivityCreated.
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals(UserPostsFragementMain.TAG) && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_my_topic_page_pv", UserPostsFragementMain.TAG);
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("UserPersonalFragement") && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_user_center_page_pv", "UserPersonalFragement");
		}
		UmengEventTracker.trackEvent("v101_userCenter_myposts", "个人中心-我的帖子");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void fillStaticUIData() {
		mAdapter = new TopicListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setFooterState(true);
		mListView.setIsOpenThread(true);
		bindListeners();
	}

	private void bindListeners() {
		mErrorLayout.setOnLayoutClickListener(new UserPostsReloadListener(this));
		mListView.setRefeshListListener(this, 0, mPullView);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void loadData() throws ApiException {
		requestTopics(mListView, true, false);
	}

	/**
	 * Holds the most recently fetched page. It is null until a request succeeds, and fillUI and
	 * the refresh completion test that before using it.
	 */
	private ListDataResult<TopicEntity> listResult;

	/**
	 * 请求帖子列表
	 */
	private void requestTopics(AHListView xlistView, boolean initRequest, boolean needCache) throws ApiException {
		// Every call resets to page 1. currentPage takes the server's page count, which is later
		// compared with pageNo to decide whether more pages remain.
		xlistView.pageNo = 1;
		listResult = ClubReplyDataService.getInstance().getTopicList(getActivity(), userId, "", xlistView.pageNo, xlistView.pageSize, pageType, initRequest, needCache);
		xlistView.dataList = listResult.resourceList;
		xlistView.itemCount = listResult.Total;
		xlistView.currentPage = listResult.pageCount;
	}

	@Override
	public void fillUI() {
		if (!isAdded()) {
			// 该Fragment已不再附加于一个Activity
			return;
		}
		// Checked before pageFrom is cleared just below, so only the first fill can show the count
		// header.
		if ("UserPersonalFragement".equals(pageFrom)) {
			mTopicCountView.setVisibility(View.VISIBLE);
		} else {
			mTopicCountView.setVisibility(View.GONE);
		}
		// From here on pageFrom is empty, so later fills hide the count view and the pageFrom
		// checks in the completion callbacks no longer match.
		pageFrom = "";
		if (listResult != null) {
			if (mListView.dataList.size() > 0) {
				TopicListAdapter adapter = (TopicListAdapter) mListView.baseAdapter;
				// On the first fill the adapter takes the fetched list. Later fills clear and
				// refill the existing list in place.
				if (adapter.getList() == null) {
					adapter.setData((ArrayList<TopicEntity>) mListView.dataList);
				} else {
					adapter.getList().clear();
					((TopicListAdapter) mListView.baseAdapter).getList().addAll(mListView.dataList);
					mListView.baseAdapter.notifyDataSetChanged();
				}
				// For example, pageNo 1 with a page count of 1 marks the end, while a page count
				// of 3 leaves loading more enabled.
				if (mListView.pageNo >= mListView.currentPage) {
					mListView.setIsEnd(true);
				} else {
					mListView.setIsEnd(false);
				}
				mTopicCountView.setText("TA的主帖（" + mListView.itemCount + "帖）");
				mErrorLayout.setVisibility(View.GONE);
			} else {
				// For an empty result, the list and pull view are hidden and the error layout is
				// shown as type 3 with a no-data message.
				mListView.setFooterState(false);
				mPullView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mErrorLayout.setNoDataContent("无数据");
				mErrorLayout.setErrorType(3);
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", "个人中心-我的帖子-进入最终页");
		if (getActivity() == null) {
			return;
		}
		TopicEntity topic = mAdapter.getItem(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), ClubActivity.class);
		intent.putExtra("PageTo", "TopicFragment");
		intent.putExtra("topicentity", topic);
		getActivity().startActivity(intent);
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	@Override
	public void beginListData(AHListView xlistView) {
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefreshListData(AHListView xlistView) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", "个人中心-我的帖子_下拉刷新");
		try {
			requestTopics(mListView, true, false);
		} catch (ApiException e) {
			// itemCount -1 is the failure marker that onRefreshListDataComplete checks.
			xlistView.itemCount = -1;
			xlistView.dataList = null;
			e.printStackTrace();
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView xlistView) {
		// A failed refresh only shows the failure toast and leaves the current list unchanged.
		if (xlistView.itemCount == -1) {
			ToastUtils.showToast(getActivity(), "刷新失败", AHToastTips.ToastStatus.ERROR);
			return;
		}
		if (listResult != null) {
			mListView.setFooterState(true);
			// The adapter is given the whole refreshed page, replacing the earlier rows.
			mAdapter.setData(listResult.resourceList);
			mListView.setIsEnd(mListView.pageNo >= mListView.currentPage ? true : false);
			if (xlistView.dataList.size() == 0) {
				_handler.sendEmptyMessage(3);
			}
		} else {
			ToastUtils.showToast(getActivity(), "刷新失败", AHToastTips.ToastStatus.ERROR);
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals(UserPostsFragementMain.TAG) && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_my_topic_page_pv", UserPostsFragementMain.TAG);
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("UserPersonalFragement") && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_user_center_page_pv", "UserPersonalFragement");
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMoreListData(AHListView listView) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", "个人中心-我的帖子_上拉加载");
		try {
			// Requests the page after pageNo, with initRequest and needCache both false. Only
			// dataList is set from the result, so itemCount and currentPage keep their values from
			// the last page-1 request.
			listResult = ClubReplyDataService.getInstance().getTopicList(getActivity(), userId, "", listView.pageNo + 1, listView.pageSize, pageType, false, false);
			listView.dataList = listResult.resourceList;
		} catch (ApiException e) {
			// A null dataList makes the completion callback append nothing, and showException
			// reports the error.
			listView.dataList = null;
			e.printStackTrace();
			showException(e);
		}
	}

	@Override
	public void onLoadMoreListDataComplete(AHListView listView) {
		// A null or empty batch changes neither the list nor its end state.
		if (listView.dataList != null && listView.dataList.size() > 0) {
			((TopicListAdapter) listView.baseAdapter).getList().addAll(listView.dataList);
			listView.baseAdapter.notifyDataSetChanged();
			if (listView.pageNo >= listView.currentPage) {
				listView.setIsEnd(true);
			} else {
				listView.setIsEnd(false);
			}
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals(UserPostsFragementMain.TAG) && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_my_topic_page_pv", UserPostsFragementMain.TAG);
		}
		if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("UserPersonalFragement") && getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_user_center_page_pv", "UserPersonalFragement");
		}
	}
}
