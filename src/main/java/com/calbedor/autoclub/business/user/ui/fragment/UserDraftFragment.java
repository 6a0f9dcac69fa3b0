/*
 * Lists the current user's locally stored drafts, both new topics and replies. The user can reopen
 * a draft in PublishTopicActivity, clear all drafts after a confirm dialog, or use a swipe menu
 * handled by UserDraftSwipeMenuItemListener. Drafts come from DraftDao in loadData and are shown
 * by fillUI through DraftListAdapter. The adapter's list is also the live copy that upload
 * callbacks from UploadJobManager edit and remove from. The fragment listens for uploads between
 * onCreateView and onDestroyView and for EventBus events between onAttach and onDetach; a
 * RefreshEvent or a RESULT_OK from the editor reloads the list.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.upload.UploadJobManager;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.user.ui.adapter.DraftListAdapter;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.event.RefreshEvent;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserDraftFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, UploadJobManager.UploadListener {

	public static final String TAG = "UserDraftFragment";

	private View mRootView;

	SwipeMenuListView mListView;

	DraftListAdapter mUserDraftAdapter;

	/**
	 * Passed to startActivityForResult; onActivityResult reloads on RESULT_OK without checking the
	 * request code.
	 */
	private static final int REQUEST_CODE_DRAFT = 0X0A;

	/**
	 * Result of the last DAO query; it stays null until loadData runs with a DAO.
	 */
	private ArrayList<DraftsEntity> mDraftsList;

	TextView mClearButton;

	DraftDao mRoughDraftDb;

	Activity mActivity;

	int userId;

	SwipeMenuCreator creator = new UserDraftSwipeMenuCreator(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = MyApplication.getInstance2().getOwnerInfo().getUserId();
		// One-time step per stored preference. While the flag is unset (default true), stored
		// drafts are assigned this userId through assignUserId. The flag is then set false, so
		// later creations skip this step.
		if (AppPrefs2.getBoolean("userid_to_draft", true)) {
			DraftDao.getInstance().assignUserId(userId);
			AppPrefs2.putBoolean("userid_to_draft", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.user_draft_fragment, null);
		openThread = true;
		// Paired with removeListener in onDestroyView.
		UploadJobManager.getInstance().addListener(this);
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// mActivity and mRoughDraftDb are assigned before super.onActivityCreated. Until
		// mRoughDraftDb is set, loadData queries nothing.
		mActivity = getActivity();
		mRoughDraftDb = DraftDao.getInstance();
		if(getActivity() != null) {
			StatsHelper.recordEvent(getActivity(), "chezhu_my_draft_page_pv", TAG);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		// Configures the empty-state view each time the base class asks for it. No click listener
		// is set, so tapping it does nothing.
		mErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.user_draft_fragment_empty_layout);
		mErrorLayout.setErrorType(3);
		mErrorLayout.setNoDataContent("暂无草稿");
		mErrorLayout.setOnLayoutClickListener(null);
		return mErrorLayout;
	}

	@Override
	public void fillStaticUIData() {

		mClearButton = (TextView) mRootView.findViewById(R.id.user_draft_fragment_clear);
		mClearButton.setOnClickListener(this);

		mListView = (SwipeMenuListView) mRootView.findViewById(R.id.user_draft_fragment_listview);
		mListView.setOnItemClickListener(this);
		mUserDraftAdapter = new DraftListAdapter(mActivity);
		mListView.setAdapter(mUserDraftAdapter);
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new UserDraftSwipeMenuItemListener(this));
	}

	@Override
	public void onDestroyView() {
		UploadJobManager.getInstance().removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void LoadDataBegin() {
		// Hides the list, the empty view and the clear button during loading; fillUI then decides
		// which of them to show.
		mListView.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
		mClearButton.setClickable(false);
		mClearButton.setVisibility(View.GONE);
		super.LoadDataBegin();
	}

	@Override
	public void loadData() throws ApiException {
		if (mRoughDraftDb != null) {
			// The cast requires getDrafts to return an ArrayList at runtime. With a null DAO,
			// mDraftsList keeps its previous value.
			mDraftsList = (ArrayList<DraftsEntity>) mRoughDraftDb.getDrafts(userId);
		}
	}

	@Override
	public void fillUI() {
		if (isAdded()) {
			// A null or empty result shows the empty view and hides the clear button. Otherwise
			// the list is shown and marked ended, because all drafts come from one query.
			if (mDraftsList != null && mDraftsList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				mListView.setIsEnd(true);
				mUserDraftAdapter.setData(mDraftsList);
				mErrorLayout.setVisibility(View.GONE);
				mClearButton.setClickable(true);
				mClearButton.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
				mClearButton.setClickable(false);
				mClearButton.setVisibility(View.GONE);
			}
			// Runs on every fill, empty or not: the stored draft count is cleared and a broadcast
			// with type draft is sent.
			AppPrefs2.clearDraftCount();
			mActivity.sendBroadcast(new Intent("com.calbedor.autoclub.msgcount.action").putExtra("type", "draft"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_draft_fragment_clear:
			// Checks the adapter's current list, which upload callbacks may have shrunk, rather
			// than mDraftsList. If that list is empty, the empty view is shown instead of the
			// confirm dialog.
			if (mUserDraftAdapter.getList().size() == 0) {
				mErrorLayout.setVisibility(View.VISIBLE);
				mClearButton.setClickable(false);
				mClearButton.setVisibility(View.GONE);
			} else
				DialogUtil.showConfirmDialog(mActivity, "", "清空草稿箱中所有信息吗？", new UserDraftClearConfirmListener(this));
			break;
		default:
			break;
		}
	}

	/**
	 * 解析发帖数据
	 */
	final List<PublishEntity> parseJsonForNewTopic(String responseStr) {

		Gson gson = new Gson();
		List<PublishEntity> item = null;
		StringBuilder sb = new StringBuilder();

		// item stays null when the JSON fails to parse, and Gson also returns null for a null
		// string, so callers must check the result.
		try {
			item = gson.fromJson(responseStr, new UserDraftPublishListToken(this).getType());
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		return item;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DraftsEntity draft = mUserDraftAdapter.getItem(position);
		// A new-topic draft (type 0) is not opened while any parsed item of type 3 is uncompressed
		// and StorageState.lastStatus is 0; onUploadFinish resets that status.
		if (draft.getType() == 0) {
			List<PublishEntity> listPublish = parseJsonForNewTopic(draft.getContent());
			for (int i = 0; listPublish != null && i < listPublish.size(); i++) {
				PublishEntity item = listPublish.get(i);
				if (item != null && item.getType() == 3 && !item.isCompressed()
						&& StorageState.lastStatus == 0) {
					return;
				}
			}
		}

		// Only the head of the upload queue is compared, so the draft being sent cannot be opened
		// while drafts queued behind it can.
		if (UploadJobManager.getInstance().getUploadQueue().size() > 0) {
			FileUploader uploader = UploadJobManager.getInstance().getUploadQueue().get(0);
			if (draft.getId().equals(uploader.getDraftId()))
				return;
		}

		// Logged-out users are sent to the login fragment instead of the editor.
		if (!MyApplication.getInstance2().isLoggedIn()) {
			startActivity(new Intent(mActivity, AccountActivity.class)
			.putExtra("PageTo", "AccountLoginFragment"));
		} else {
			// Type 0 opens the editor with a ClubEntity and type 2; type 1 opens it with a
			// TopicEntity and type 3; any other type does nothing. Integer.parseInt throws
			// NumberFormatException if bbsID or topicId is not numeric.
			if (draft.getType() == 0) {
				ClubEntity item = new ClubEntity();
				item.setBbsId(Integer.parseInt(draft.getBbsID()));
				item.setBbsName(draft.getBbsTitle());
				item.setBbsType(draft.getBbsType());
				Intent intent = new Intent(mActivity,
						PublishTopicActivity.class);
				intent.removeExtra("topic");
				intent.putExtra("club", item);
				intent.putExtra("type", 2);
				intent.putExtra("draftId", draft.getId());
				startActivityForResult(intent, REQUEST_CODE_DRAFT);
				EventTracker.trackEvent("v101_userCenter_draft", "个人中心-草稿箱-进入发贴页");
			}
			if(draft.getType() == 1) {
				TopicEntity item = new TopicEntity();
				item.setBbsId(draft.getBbsID()); // 子论坛id
				item.setBbs(draft.getBbsType()); // 论坛类型
				item.setTopicid(Integer.parseInt(draft.getTopicId())); // 主贴id
				item.setTopicTitle(draft.getBbsTitle());
				Intent intent = new Intent(mActivity,
						PublishTopicActivity.class);
				intent.putExtra("floor", draft.getFloor());
				intent.putExtra("replyName", draft.getReplyName());
				intent.putExtra("targetReplyId", draft.getTargetReplyId()); // 被回复人memberId
				intent.putExtra("topic", item);
				intent.putExtra("type", 3);
				intent.putExtra("draftId", draft.getId());
				intent.removeExtra("club");
				startActivityForResult(intent, REQUEST_CODE_DRAFT);
				EventTracker.trackEvent("v101_userCenter_draft", "个人中心-草稿箱-进入回复页");
			}

		}
	}

	@Override
	public void onUploadStart(String draftId) {

	}

	@Override
	public void onUploading(String draftId, int progress) {
		// Finds the draft by id in the adapter's list and shows the percentage, so progress 45
		// gives (45%). Ids that are not in the list are ignored.
		for (int i = 0; i < mUserDraftAdapter.getList().size(); i++) {
			DraftsEntity item = mUserDraftAdapter.getList().get(i);
			if (item.getId().equals(draftId)) {
				item.setUploadText("发送中...(" + progress + "%)");
				mUserDraftAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onUploadFinish(String draftId, boolean success) {
		// On success the entry is removed from the adapter list; on failure it stays and is marked
		// failed. The loop breaks right after the removal, so it never keeps iterating over the
		// shrunk list.
		if (success) {
			for (int i = 0; i < mUserDraftAdapter.getList().size(); i++) {
				DraftsEntity item = mUserDraftAdapter.getList().get(i);
				if (item.getId().equals(draftId)) {
					mUserDraftAdapter.getList().remove(item);
					mUserDraftAdapter.notifyDataSetChanged();
					break;
				}
			}
		} else {
			for (int i = 0; i < mUserDraftAdapter.getList().size(); i++) {
				DraftsEntity item = mUserDraftAdapter.getList().get(i);
				if (item.getId().equals(draftId)) {
					item.setUploadText("发送失败");
					mUserDraftAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// After any finish, a lastStatus of 0 is reset to -1, which lifts the block in
		// onItemClick.
		if(StorageState.lastStatus == 0) {
			StorageState.lastStatus = -1;
		}
	}

	@Override
	public void onNotifyList() {

	}

	@Override
	public void onBackReplyJson(String json) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK from the editor reloads the drafts from the DAO.
		if (resultCode == Activity.RESULT_OK) {
			reLoadData();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Registered before super.onAttach and unregistered in onDetach, so onEvent is only
		// delivered while the fragment is attached.
		EventBus.getDefault().register(this);
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}
	
	/**
	 * EventBus delivers RefreshEvent posts to this method by its onEvent name; each event reloads
	 * the drafts.
	 */
	public void onEvent(RefreshEvent re) {
		reLoadData();
	}
}
