/*
 * Lists the club forum replies the signed-in user has received, page by page, and routes taps to
 * the topic, the replier's profile or a reply composer. fillStaticUIData binds the views and
 * registers this fragment as the list's data listener. loadData fills the AHListView's paging
 * fields through updateListState, and fillUI renders them. Pull-to-refresh reruns loadData, while
 * load-more fetches the next page and onLoadMoreListDataComplete appends it. An itemCount of -1
 * marks a failed fetch and makes both completion callbacks skip their UI work, and
 * openPublishTopic checks login and authentication before opening the composer.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.activity.AccountActivity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.activity.PublishTopicActivity;
import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.business.user.request.ClubReplyDataService;
import com.calbedor.autoclub.business.user.ui.activity.UserActivity;
import com.calbedor.autoclub.business.user.ui.adapter.ClubReplyListAdapter;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.lidroid.xutils.ViewUtils;

import de.greenrobot.event.EventBus;

public class UserReplyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AHListView.DataListener{
	public static final String TAG = "UserReplyFragment";
	
	private View rootView;
	private AHPullView pullView;
	private AHListView listView;
	
	private ClubReplyListAdapter adapter;
	/**
	 * Read once in onCreate and reused by loadData; loadMoreReplies reads the id again on each
	 * call.
	 */
	private int userId = 0;
	/**
	 * Last first-page result; it stays null until the service returns, and fillUI and
	 * onRefreshListDataComplete branch on it.
	 */
	private ListDataResult<ClubReplyEntity> replyResult;

	/**
	 * Selects the "from" extra passed to the composer: 0 gives 103, and any other value gives 102.
	 */
	public int fromType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = MyApplication.getInstance2().getUserInfo().getUserId();
		// Inherited flags, set before the view exists.
		openThread=true;
		isShowErrorLayout=true;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.user_reply, container, false);
		ViewUtils.inject(this,rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			StatsHelper.recordEvent(getActivity(),
					"chezhu_my_topic_page_pv", TAG);
		}
		UmengEventTracker.trackEvent("v101_userCenter_myposts",
				"\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5e16\u5b50-\u6211\u7684\u56de\u590d");
	}
	
	@Override
	public void fillStaticUIData() {
		// Views are looked up by id here, since no field carries @ViewInject.
		mErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.user_reply_errorlayout);
		//点击重新加载
		mErrorLayout.setOnLayoutClickListener(new UserReplyReloadListener(this));
		pullView = (AHPullView) rootView.findViewById(R.id.user_reply_pullview);
		listView = (AHListView) rootView.findViewById(R.id.user_reply_list);
		// The adapter receives this fragment; onClick below handles the item ids
		// user_reply_item_img, user_reply_item_username and user_reply_item_review.
		adapter = new ClubReplyListAdapter(getActivity(),this);
		listView.setAdapter(adapter);
		listView.setNoDataWords("暂无收到的论坛回复");
		listView.setFooterState(true);
		listView.setIsOpenThread(true);
		listView.setRefeshListListener(this,0, pullView);
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void loadData() throws ApiException {
		String key = MyApplication.getInstance2().getUserInfo().getKey();
		// Requests the page in listView.pageNo with the list's page size; updateListState then
		// resets pageNo to 1.
		replyResult  = ClubReplyDataService.getInstance().getClubReplyList(getActivity(), userId, key ,listView.pageNo, listView.pageSize, false, false);
		updateListState();
	}

	/**
	 * On success, stores the first page and recomputes the page count from rowcount by rounding
	 * up, replacing the pageCount just assigned. Example: rowcount 45 with pageSize 20 gives 3
	 * pages, 40 gives 2 and 0 gives 0. A failed or null result sends message 1 to the inherited
	 * handler.
	 */
	private void updateListState() {
		if((null != replyResult)&&(replyResult.success == 0)){
			listView.pageNo = 1;
			listView.dataList = replyResult.resourceList;
			listView.currentPage = replyResult.pageCount;
			int rowcount = replyResult.rowcount;
			listView.currentPage =rowcount % listView.pageSize == 0 ? rowcount / listView.pageSize : rowcount / listView.pageSize + 1;
			listView.itemCount = rowcount;
		}else{
			_handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public void fillUI() {
		// Returns early once the fragment is detached, since the adapter and error layout belong
		// to a view that may be gone.
		if(!isAdded()){
			return;
		}
		if(replyResult!=null){
			// Sends message 4 to the inherited handler, and the list is ended once pageNo reaches
			// the page count.
			_handler.sendEmptyMessage(4);
			listView.setIsEnd(listView.pageNo>=listView.currentPage);
			if (replyResult.resourceList.size() > 0) {
				adapter.setData(listView.dataList);
			} else {
				// An empty first page sets error type 3 on the error layout and turns load-more
				// off.
				mErrorLayout.setErrorType(3);
				listView.setIsEnd(true);
			}
		}
	}
	
	@Override
	public void beginListData(AHListView listview) {

	}

	@Override
	public void onRefreshListData(AHListView listView) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", 
				"\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5e16\u5b50-\u6211\u7684\u56de\u590d_\u4e0b\u62c9\u5237\u65b0");
		// Reuses loadData. An ApiException sets itemCount to -1 and clears dataList so that
		// onRefreshListDataComplete skips its work; other exceptions go to showException.
		try {
			loadData();
		} catch (ApiException e) {
			listView.itemCount = -1;
			_handler.sendEmptyMessage(1);
			listView.dataList = null;
		} catch (Exception e){
			showException(e);
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView listview) {
		// -1 is the failure marker set by onRefreshListData or loadMoreReplies.
		if (listview.itemCount == -1) {
			return;
		}
		if(replyResult!=null){
			// Shows the whole of replyResult's list, replacing what the adapter held.
			listView.setFooterState(true);
			listView.setIsEnd(listView.pageNo>=listView.currentPage);
			adapter.setData(replyResult.resourceList);
		}else{
			ToastUtils.showToastWithStatus(getActivity(), "获取消息失败",AHToastTips.ToastStatus.ERROR);
		}
		// Only while the page is visible to the user: clears the hasPostReply preference and posts
		// an empty CommonEntity on EventBus.
		if (getUserVisibleHint()) {
			AppPrefs2.setHasPostReply(false);
			CommonEntity<String> 	event=new CommonEntity<String>();
			
			EventBus.getDefault().post(event);
		}
		// A page view is recorded on every refresh as well as on first show.
		if(getActivity() != null){
			StatsHelper.recordEvent(getActivity(),
					"chezhu_my_topic_page_pv", TAG);
		}
	}

	@Override
	public void onLoadMoreListData(AHListView listview) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", 
				"\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5e16\u5b50-\u6211\u7684\u56de\u590d_\u4e0a\u62c9\u52a0\u8f7d");
		loadMoreReplies(listview);
	}

	@Override
	public void onLoadMoreListDataComplete(AHListView listview) {
		if(listview.itemCount==-1){
			return;
		}
		// Appends the fetched page to the adapter's own list, so baseAdapter must be the
		// ClubReplyListAdapter set in fillStaticUIData. An empty or null page changes nothing, and
		// the end state follows pageNo compared with currentPage.
		if (listview.dataList != null && listview.dataList.size()>0) {
			((ClubReplyListAdapter)listview.baseAdapter).getList().addAll(listview.dataList);
			listview.baseAdapter.notifyDataSetChanged();
			if (listview.pageNo >= listview.currentPage) {
				listview.setIsEnd(true);
			} else {
				listview.setIsEnd(false);
			}
		}
		if(getActivity() != null){
			StatsHelper.recordEvent(getActivity(),
					"chezhu_my_topic_page_pv", TAG);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", 
				"\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5e16\u5b50-\u6211\u7684\u56de\u590d-\u8fdb\u5165\u6700\u7ec8\u9875\u56de\u590d\u697c\u5c42");
		// The clicked position goes straight to adapter.getItem.
		ClubReplyEntity reply = adapter.getItem(position);
		// Builds a TopicEntity from the reply so that ClubActivity opens TopicFragment at the
		// reply's page and floor.
		TopicEntity topic = new TopicEntity();
		topic.setBbsId(String.valueOf(reply.getBbsId()));
		topic.setBbs(reply.getBbs());
		topic.setTopicTitle(reply.getTopicTitle());
		topic.setTopicid(reply.getTopicId());
		Intent intent = new Intent();
		intent.setClass(getActivity(), ClubActivity.class);
		intent.putExtra("topicentity", topic);
		intent.putExtra("Page", reply.getCurrentpage());
		intent.putExtra("Floor", reply.getFloor());
		intent.putExtra("PageTo", "TopicFragment");
		getActivity().startActivity(intent);

	}
	
	/**
	 * Three outcomes. A logged-out user goes to the login page for a result with request code
	 * 1235, carrying the reply context. An authenticated user opens PublishTopicActivity with type
	 * 4. A logged-in but unauthenticated user goes to the login page without the reply context.
	 * The floor extra is "0" in both branches that set it.
	 */
	public  void openPublishTopic(String floor, String targetReplyId, String replyNickName, TopicEntity topic){
		Intent intent = new Intent();
		if(!MyApplication.getInstance2().isLoggedIn()){
			intent.putExtra("floor", "0");
			intent.putExtra("replyName", replyNickName);
			intent.putExtra("targetReplyId", targetReplyId);
			intent.putExtra("topic", topic);
			intent.putExtra("PageTo", "AccountLoginFragment");
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(getActivity(), AccountActivity.class);

			// Started from the activity, so the result with code 1235 goes to the activity's
			// onActivityResult.
			getActivity().startActivityForResult(intent,1235);
		} else if(MyApplication.getInstance2().isAuthenticated()){
			intent.putExtra("floor", "0");
			intent.putExtra("replyName", replyNickName);
			intent.putExtra("targetReplyId", targetReplyId);
			intent.putExtra("topic", topic);
			intent.putExtra("type", 4);
			if(fromType==0)
				intent.putExtra("from", 103);
			else
				intent.putExtra("from", 102);
			if (getActivity() != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(getActivity(), PublishTopicActivity.class);
				getActivity().startActivity(intent);
			}
		}else {
			Intent accounti = new Intent();
			if (getActivity() != null) {
				accounti.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				accounti.setClass(getActivity(), AccountActivity.class);
				accounti.putExtra("PageTo", "AccountLoginFragment");
				getActivity().startActivity(accounti);
			}
		}
	}
	
	/**
	 * Fetches page pageNo + 1 into listview.dataList and does not change pageNo itself. Success
	 * sends message 4; codes 1 and 10001 set itemCount to -1, show a re-login toast and send
	 * message 1. An ApiException clears dataList and is shown through showException.
	 */
	private void loadMoreReplies(AHListView listview){
		try {
			int userId = MyApplication.getInstance2().getUserInfo().getUserId();
			String key = MyApplication.getInstance2().getUserInfo().getKey();
			ListDataResult<ClubReplyEntity> result  = ClubReplyDataService.getInstance().getClubReplyList(getActivity(), userId, key ,listview.pageNo + 1, listview.pageSize, false, false);
			listview.dataList =  result.resourceList;
			if(result.success == 0){
				_handler.sendEmptyMessage(4);
			}else if(result.success == 1 || result.success == 10001){
				listview.itemCount = -1;
				ToastUtils.showToastWithFlag(getActivity(), "用户信息校验失败，请重新登录", false);
				_handler.sendEmptyMessage(1);
			}
		} catch (ApiException e) {
			listview.dataList =  null;
			e.printStackTrace();
			showException(e);
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}
	
	private void openUserInfo(int pos) {
		ClubReplyEntity reply = adapter.getItem(pos);
		Intent intent = new Intent();
		intent.setClass(getActivity(), UserActivity.class);
		intent.putExtra("PageFrom", "UserReplyFragment");
		intent.putExtra("PageTo", "UserInfoFragment");
		// USER_ID is passed as a string.
		intent.putExtra("USER_ID", reply.getReplyUserId() + "");
		startActivity(intent);
	}

	private void openReplyPage(int pos) {
		UmengEventTracker.trackEvent("v101_userCenter_myposts", 
				"\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u5e16\u5b50-\u6211\u7684\u56de\u590d-\u8fdb\u5165\u56de\u590d\u9875");
		ClubReplyEntity reply = adapter.getItem(pos);
		TopicEntity topic = new TopicEntity();
		topic.setTopicid(reply.getTopicId());
		topic.setTopicTitle(reply.getTopicTitle());
		topic.setBbsId(reply.getBbsId() + "");
		topic.setBbs(reply.getBbs());
		
		// The reply targets the clicked reply's own id and author name, with floor "0".
		openPublishTopic("0", reply.getReplyId() + "", reply.getReplyName(), topic);
		
	}

	
	
	@Override
	public void onClick(View sender) {
		
		// Avatar positions come from RemoteImageView.getPosition; the name and reply button carry
		// their position as an Integer tag, and any other tag type throws ClassCastException.
		// Other ids are ignored.
		switch(sender.getId()){
		case R.id.user_reply_item_img:
			if(sender instanceof RemoteImageView){
				RemoteImageView rv = (RemoteImageView) sender;
				openUserInfo(rv.getPosition());
			}
			break;
		case R.id.user_reply_item_username:
			openUserInfo((Integer) sender.getTag());
			break;
		case R.id.user_reply_item_review:
			//回复按钮触发
			openReplyPage((Integer) sender.getTag());
			break;
		}
		
	}

}
