/*
 * Shows a paged list of activities loaded through ActivityListApi and opens the chosen one as a
 * topic in ClubActivity. Each fetch path (first load, pull-down refresh from either the list or
 * the RefreshFrameLayout, and load-more) stores its answer in the shared listEntity field. The
 * matching completion callback then passes that answer to updateListData and updateErrorLayout, so
 * a completion reads whatever the fetch before it left there. Refreshes always ask for page 1 and
 * replace the rows, while load-more asks for listView.pageNo + 1 and appends. Resuming and
 * refreshing also clear the activity red-point flag and post an EventBus event.
 */
package com.calbedor.autoclub.business.discovery.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.business.discovery.bean.ActivityListEntity;
import com.calbedor.autoclub.business.discovery.request.gson.ActivityListApi;
import com.calbedor.autoclub.business.discovery.ui.adapter.ActivityListAdapter;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHToastTips;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 活动列表
 * @ClassName: ActivityListFragment 
 */
public class ActivityListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	public static final String TAG = "ActivityListFragment";
	private View rootView;
	
	private int page=1;
    /**
     * Rows requested per call by every fetch path in this class.
     */
    private int pageSize=20;
    
    @ViewInject(R.id.activities_list_fragment_aherrorlayout)
	private AHErrorLayout errorLayout;
    
    @ViewInject(R.id.titlebar_layout)
	private TitleBarLayout titleBarLayout;
    
    @ViewInject(R.id.activities_list_fragment_refreshlayout)
	private RefreshFrameLayout refreshLayout;
    
    @ViewInject(R.id.activities_list_fragment_ahlistview)
	private AHListView listView;
    
    private ActivityListAdapter adapter;
    
    /**
     * Last answer from ActivityListApi, set to null after an ApiException or with no network; when
     * getActivity() is null the fetch is skipped and the previous answer stays.
     */
    private ActivityListEntity	listEntity;
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Inherited flags, set before any view exists.
        openThread = true;
        isShowErrorLayout = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_list_fragment, null);
		// Fills the @ViewInject fields from rootView; until this runs, errorLayout,
		// titleBarLayout, refreshLayout and listView are null.
		ViewUtils.inject(this, rootView);
		trackPageView();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UmengEventTracker.trackEvent("v101_discovery_list", "活动");
	}
	
	@Override
	public void onResume() {
		// Every resume clears the red point and posts the event, not only the first one.
		postRefreshEvent();
		super.onResume();
	}

	@Override
	public void fillStaticUIData() {
        // updateListData and onItemClick both go through this adapter.
        adapter=new ActivityListAdapter(getActivity());	
		listView.setAdapter(adapter);
		// Footer starts shown; updateListData hides it once the last page is reached.
		listView.setFooterState(true);
		listView.setIsOpenThread(true);
        setListeners();
	}
	
	private void setListeners(){
		titleBarLayout.bindClicks(this, "onClick");
		listView.setRefeshListListener(new ActivityListDataListener() , 0 , null);
		listView.setOnItemClickListener(this);
		listView.setNotifyShowReturnTop(new ShowReturnTopListener());
		
		errorLayout.setErrorType(2);
		errorLayout.setOnLayoutClickListener(new ActivityListClickListener(this));
			
		// Second pull-down path; its onRefresh does the same page-1 fetch as onRefreshListData.
		refreshLayout.setRefreshListener(listView, new ActivityRefreshListener());
	}
	
	private class ShowReturnTopListener implements AHListView.ReturnTopListener {

		@Override
		public void onScrollTopStateChanged(boolean show) {
		}
	}

	private class ActivityListDataListener implements AHListView.DataListener {

		@Override
		public void beginListData(AHListView lv) {
		}

		@Override
		public void onRefreshListData(AHListView lv) {
			UmengEventTracker.trackEvent("v101_discovery_list", "活动-下拉刷新");
			// With no network listEntity becomes null, so while listView.pageNo is still 1 the
			// completion shows load-error layout type 1.
			if (!NetworkUtil.isNetworkAvailable()) {
				listEntity = null;
				ToastUtils.showToast(getActivity(), MyApplication.getAppContext().getString(R.string.network_error_info), AHToastTips.ToastStatus.ERROR);
		    }else {
		    	try{
					if(getActivity() != null){
						// Always page 1, so when the answer's pageindex is 1 updateListData
						// replaces the rows instead of appending.
						listEntity = ActivityListApi.getInstance().getActivityList(getActivity(),1, pageSize, false, true);
					}
				}catch(ApiException  e1){
					listEntity = null;
					// Drops the list's page data so no rows from an earlier answer stay behind
					// after the failure.
					listView.dataList = null;
					e1.printStackTrace();
					showException(e1);
				}
		    }
			
		}

		@Override
		public void onRefreshListDataComplete(AHListView lv) {
			// updateListData must run before updateErrorLayout, because the latter reads
			// listView.pageNo and adapter.getCount(), which the former sets.
			postRefreshEvent();
			updateListData();
			updateErrorLayout();
			trackPageView();
		}

		@Override
		public void onLoadMoreListData(AHListView lv) {
			UmengEventTracker.trackEvent("v101_discovery_list", "活动-活动列表-上翻下一页");
			if(getActivity() != null){
				try {
					// The next page follows listView.pageNo, which updateListData copied from the
					// last answer's pageindex.
					listEntity = ActivityListApi.getInstance().getActivityList(getActivity(),listView.pageNo+1, pageSize, false, false);
				} catch (ApiException e) {
					listView.dataList = null;
					listEntity = null;
					e.printStackTrace();
					showException(e);
				}
			}
		}

		@Override
		public void onLoadMoreListDataComplete(AHListView lv) {
			// Load-more completion leaves the error layout as it is.
			updateListData();
			trackPageView();
		}
		
	}
	
	/**
	 * 下拉刷新
	 */
	private class ActivityRefreshListener implements RefreshFrameLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			UmengEventTracker.trackEvent("v101_discovery_list", "活动-下拉刷新");
			if (!NetworkUtil.isNetworkAvailable()) {
				listEntity = null;
				// Only toasts while attached, since getActivity() can be null otherwise.
				if(isAdded()){
					ToastUtils.showToast(getActivity(), MyApplication.getAppContext().getString(R.string.network_error_info), AHToastTips.ToastStatus.ERROR);
				}
		    }else {
		    	try{
					if(getActivity() != null){
						listEntity = ActivityListApi.getInstance().getActivityList(getActivity(),1, pageSize, false, true);
					}
				}catch(ApiException  e1){
					listEntity = null;
					listView.dataList = null;
					e1.printStackTrace();
					showException(e1);
				}
		    }
			
		}

		@Override
		public void onRefreshComplete() {
			postRefreshEvent();
			updateListData();
			updateErrorLayout();
			trackPageView();
		}

	}
	
	@Override
	public void loadData() throws ApiException {
		if(getActivity() != null){
			// Same page and size as loadNetData, but with true as the fourth argument; the handler
			// message below is sent even when the fetch was skipped.
			listEntity = ActivityListApi.getInstance().getActivityList(getActivity(),page, pageSize, true, true);
		}
		_handler.sendEmptyMessage(LOAD_NET_DATA);
	}
	
	@Override
	public void loadNetData() throws ApiException {
		if(getActivity() != null){
			listEntity = ActivityListApi.getInstance().getActivityList(getActivity(),page, pageSize, false, true);
		}
	}

	@Override
	public void fillUI() {
		super.fillUI();
		// The updates touch views and the adapter, so they run only while the fragment is
		// attached.
		if(isAdded()){
			updateListData();
			updateErrorLayout();
		}
	}
	
	private void updateListData(){
		// Only a non-null answer with returncode 0 changes paging and rows; otherwise the end
		// check below works on the previous pageNo and currentPage.
		if(listEntity != null && listEntity.getReturncode() == 0)
		{
			listView.pageNo = listEntity.getResult().getPageindex();
			// currentPage receives the total page count, not the current page.
			listView.currentPage = listEntity.getResult().getPagecount();
			listView.dataList = listEntity.getResult().getList();
			if (listView.pageNo == 1) {
				listView.setFooterState(true);
				adapter.replaceActivities(listView.dataList);
			} else {
				adapter.addActivities(listView.dataList);
			}
		}
		// Example: pageindex 2 of pagecount 3 stays open while the adapter has rows, and pageindex
		// 3 of 3 hides the footer and ends the list.
		if ( listView.pageNo >= listView.currentPage )
		{
			listView.setFooterState(false);
			listView.setIsEnd(true);
		}else{
			// An empty adapter also ends the list even when more pages are reported.
			if(adapter.getCount() == 0 ){
				listView.setFooterState(false);
				listView.setIsEnd(true);
			}else{
				listView.setIsEnd(false);
			}
			
		}
	}
	
	private void updateErrorLayout(){
		// Only page 1 picks an error state, so a refresh that fails after load-more leaves pageNo
		// above 1, hides the layout and keeps the old rows.
		if(listView.pageNo == 1){
			if(listEntity != null){
				if(listEntity.getReturncode() == 0)
				{
					if(adapter.getCount() == 0){
						// no data
						errorLayout.setErrorType(3);
					}else{
						errorLayout.hide();
					}
				}else{
					// load error
					errorLayout.setErrorType(1);
				}
			}else{
				errorLayout.setErrorType(1);
			}
		}else{
			errorLayout.hide();
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UmengEventTracker.trackEvent("v101_discovery_list", "活动-活动列表-选择活动项");
		// The row's topic id, title and board are copied into a TopicEntity; bbsid is turned into
		// a String.
		ActivityEntity	bean = adapter.getActivity(position);
		
		TopicEntity topicEntity = new TopicEntity();
		topicEntity.setTopicid(bean.getTopicid());
		topicEntity.setTopicTitle(bean.getTitle());
		topicEntity.setBbs(bean.getBbs());
		topicEntity.setBbsId(String.valueOf(bean.getBbsid()));
		Intent topicIntent = new Intent();
		topicIntent.setClass(getActivity(), ClubActivity.class);
		topicIntent.putExtra("PageFrom", "ActivityListFragment");
		topicIntent.putExtra("PageTo", "TopicFragment");
		topicIntent.putExtra("topicentity", topicEntity);
		getActivity().startActivity(topicIntent);
		
	}
	
	
	private String buildDetailUrl(int topicid, int memberid) {
		String urlformat = "http://app.forum.example/app/detail/" + String.format("%s-%s-%s-%s.html", topicid, 300, 0, 1);
		String paramformat = "?night=0&fontsize=2&c=android&v=301&memberid=%s&f=0&debug=0";
		String paramstring = String.format(paramformat, memberid);
		String url = urlformat + paramstring;
		return url;
	}
	
	/**
	 * 监听消息变化
	 * @param entity
	 */
	public void onEventMainThread(CommonEntity<List<NewMessageEntity>> entity)  
	{ 

	} 
	
	private void trackPageView(){
		if(getActivity()!=null){
			// Recorded on view creation and after every refresh or load-more completion.
			StatsHelper.recordEvent(getActivity(), "chezhu_activity_list_page_pv",TAG);
		}
	}
	
    
    private void postRefreshEvent(){
    	// The flag is cleared first, then an empty CommonEntity goes to every CommonEntity
    	// subscriber on the default bus.
    	AppPrefs2.setActivityRedPoint(false);
    	CommonEntity markReadEntity = new CommonEntity();
        EventBus.getDefault().post(markReadEntity); 
    }
	
}
