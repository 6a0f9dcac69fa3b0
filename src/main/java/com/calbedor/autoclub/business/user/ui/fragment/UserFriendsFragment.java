/*
 * Shows the friend list with pull-to-refresh and load-more on an AHListView, requesting pages
 * through MyFriendRequest. The refresh path asks for page 1 of 20 using the userAuthorization
 * argument, while load-more asks for the next page using the logged-in user's key. Each result
 * lands in friendEntity. updateListData then copies its paging values onto the list view and
 * replaces or appends the adapter data, and updateErrorState picks the error layout for page 1.
 * Tapping a row's letter icon or avatar opens a private-letter session or that friend's profile.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.UserFriendEntity;
import com.calbedor.autoclub.business.user.request.MyFriendRequest;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity;
import com.calbedor.autoclub.business.user.ui.adapter.FriendListAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.AHToastTips;

import java.util.List;

/**
 * 我的好友列表
 */
public class UserFriendsFragment extends BaseFragment implements View.OnClickListener, AHListView.DataListener {

	public final static String TAG = "UserFriendsFragment";

	/**
	 * Sent with the page-1 requests from loadNetData and onRefreshListData. It is null if the
	 * fragment was created without arguments.
	 */
	private String userAuthorization;
	private View mContentView;
	private AHPullView mPullView;
	private AHListView mListView;
	private AHErrorLayout mErrorLayout;
	private FriendListAdapter mAdapter;

	/**
	 * Last response from any of the three request paths. It is set to null when a refresh or
	 * load-more throws, and onRefreshListDataComplete reports that null as a failed refresh.
	 */
	private UserFriendEntity friendEntity;
	private List<UserFriendEntity.UserFriend> friends;

	public static UserFriendsFragment newInstance(String userAuthorization) {
		UserFriendsFragment fragment = new UserFriendsFragment();
		Bundle args = new Bundle();
		args.putString("USER_AUTHORIZATION", userAuthorization);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
		isShowErrorLayout = true;
		if (getArguments() != null) {
			userAuthorization = getArguments().getString("USER_AUTHORIZATION");
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.user_friends_fragment, null);
		initViews();
		return mContentView;
	}

	/** 初始化界面控件 */
	private void initViews() {
		mListView = (AHListView) mContentView.findViewById(R.id.user_friends_fragment_listview);
		mPullView = (AHPullView) mContentView.findViewById(R.id.user_friends_fragment_pullview);
		mErrorLayout = (AHErrorLayout) mContentView.findViewById(R.id.user_friends_fragment_errorlayout);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			// 埋点统计
			StatsHelper.recordPageEnter(getActivity(), "chezhu_my_friend_page_pv", TAG);
		}
		UmengEventTracker.trackEvent("v101_userCenter_myfriends","个人中心-我的好友");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void fillStaticUIData() {
		mAdapter = new FriendListAdapter(getActivity(), friends, this);
		// The adapter must exist before fillUI runs, because updateListData and updateErrorState
		// call it without null checks.
		mListView.setAdapter(mAdapter);
		bindListeners();
	}

	private void bindListeners() {
		mErrorLayout.setOnClickListener(new UserFriendsReloadListener(this));
		mListView.setFooterState(true);
		mListView.setIsOpenThread(true);
		mListView.setRefeshListListener(this, 0, mPullView);
	}

	@Override
	public void loadData() throws ApiException {
		// The first load fetches nothing here; it only sends LOAD_NET_DATA to the base handler.
		_handler.sendEmptyMessage(LOAD_NET_DATA);
	}

	@Override
	public void loadNetData() throws ApiException {

		// The request is skipped when the fragment is detached, leaving friendEntity as it was
		// (null on a first load). fillUI then shows error type 1.
		if (getActivity() != null) {
			MyFriendRequest request = new MyFriendRequest(getActivity(), null, userAuthorization, 1, 20);
			friendEntity = (UserFriendEntity) request.request(false, false);
		}
	}

	@Override
	public void fillUI() {
		super.fillUI();
		if (isAdded()) {
			updateListData();
			updateErrorState();
		}
	}

	/** 更新列表数据 */
	private void updateListData() {
		if (friendEntity != null && friendEntity.getReturncode() == 0) {
			// pageNo takes the server's page index, and currentPage holds the total page count.
			mListView.pageNo = friendEntity.getPageindex();
			mListView.currentPage = friendEntity.getPagecount();
			mListView.dataList = friendEntity.getUserFriends();
			// Page 1 replaces the adapter contents; any later page is appended.
			if (mListView.pageNo == 1) {
				mListView.setFooterState(true);
				mAdapter.setData(mListView.dataList);
			} else {
				mAdapter.addData(mListView.dataList);
			}
		}
		// For example, index 2 of 2 ends the list, and index 1 of 3 with items keeps load-more
		// open. Index 1 of 3 with an empty adapter also ends it. After a failed request these
		// checks run on the previous paging values.
		if (mListView.pageNo >= mListView.currentPage) {// 已是最后页
			mListView.setFooterState(false);
			mListView.setIsEnd(true);
		} else if (mAdapter.getCount() == 0) {
			mListView.setFooterState(false);
			mListView.setIsEnd(true);
		} else {
			mListView.setIsEnd(false);
		}
	}

	/** 更新异常信息显示状态 */
	private void updateErrorState() {
		// Only the first page decides the error state. A null response or a non-zero returncode
		// shows type 1, a successful empty list shows type 3, and anything else hides the layout;
		// later pages always hide it.
		if (mListView.pageNo == 1) {
			if (friendEntity != null) {
				if (friendEntity.getReturncode() == 0) {
					if (mAdapter.getCount() == 0) {
						mErrorLayout.setErrorType(3);
					} else {
						mErrorLayout.hide();
					}
				} else {
					mErrorLayout.setErrorType(1);
				}
			} else {
				mErrorLayout.setErrorType(1);
			}
		} else {
			mErrorLayout.hide();
		}
	}

	@Override
	public void beginListData(AHListView mList) {

	}

	@Override
	public void onRefreshListData(AHListView mList) {
		UmengEventTracker.trackEvent("v101_userCenter_myfriends","个人中心-我的好友_下拉刷新");
		try {
			MyFriendRequest request = new MyFriendRequest(getActivity(), null, userAuthorization, 1, 20);
			friendEntity = (UserFriendEntity) request.request(false, false);
		} catch (ApiException e) {
			// Clearing both makes updateListData skip the data update and makes
			// onRefreshListDataComplete show the failure toast.
			mListView.dataList = null;
			friendEntity = null;
			e.printStackTrace();
			showException(e);
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView mList) {
		if (friendEntity == null) {
			ToastUtils.showToastStatus(getActivity(), "刷新数据失败", AHToastTips.ToastStatus.ERROR);
		}
		updateListData();
		if (getActivity() != null) {
			// 埋点统计
			StatsHelper.recordPageEnter(getActivity(), "chezhu_my_friend_page_pv", TAG);
		}
	}

	@Override
	public void onLoadMoreListData(AHListView mList) {
		UmengEventTracker.trackEvent("v101_userCenter_myfriends","个人中心-我的好友_上拉加载");
		try {
			// Uses the logged-in key and the list's own pageSize, and requests pageNo + 1, e.g.
			// page 3 after page 2 was shown.
			MyFriendRequest request = new MyFriendRequest(getActivity(), null, MyApplication.getInstance().getLoginUser().getKey(), mList.pageNo + 1, mList.pageSize);
			friendEntity = (UserFriendEntity) request.request(false, false);
		} catch (Exception e) {
			mListView.dataList = null;
			friendEntity = null;
			e.printStackTrace();
			showException(e);
		}
	}

	@Override
	public void onLoadMoreListDataComplete(AHListView mList) {
		updateListData();
		if (getActivity() != null) {
			// 埋点统计
			StatsHelper.recordPageEnter(getActivity(), "chezhu_my_friend_page_pv", TAG);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_info_img_private_letter:
				UmengEventTracker.trackEvent("v101_userCenter","个人中心-我的好友_点击进私信");
				// The row position is read from the view's tag.
				int position = (Integer) v.getTag();
				UserFriendEntity.UserFriend userFriend = mAdapter.getItem(position);
				if(userFriend != null){
					// The friend's id, nickname and avatar URL are packed into the entity handed
					// to the letter session page.
					PrivateLetterEntity privateLetter = new PrivateLetterEntity();
					privateLetter.setFriendId(userFriend.getUserId());
					privateLetter.setFriendName(userFriend.getNickName());
					privateLetter.setUserPhoto(userFriend.getHeadImageUrl50());

					Intent intent = new Intent();
					intent.setClass(getActivity(), UserPrivateLetterActivity.class);
					intent.putExtra("PageTo", "PrivateLetterSessionFragment");
					intent.putExtra("letterinfo", privateLetter);
					getActivity().startActivity(intent);
				}
				break;
			//点击进入个人主页
			case R.id.user_friends_listview_item_user_img:
				// The avatar view carries its own row position. The friend's id is sent as a
				// string to match the USER_ID extra, e.g. 88 becomes "88".
				int index = ((RemoteImageView) v).getPosition();
				UserFriendEntity.UserFriend frirend = mAdapter.getItem(index);
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserActivity.class);
				intent.putExtra("PageFrom", "TopicFragment");
				intent.putExtra("PageTo", "UserInfoFragment");
				intent.putExtra("USER_ID", frirend.getUserId() + "");
				getActivity().startActivity(intent);
				break;
			default:
				break;
		}
	}

}
