/*
 * Shows the signed-in member's activities in a pull-to-refresh AHListView and switches to an error
 * layout with a no-data message when there are none. The fragment registers itself as the list's
 * DataListener, so AHListView calls the refresh and load-more callbacks and their Complete
 * counterparts. Those callbacks pass results through the list's public pageNo, currentPage,
 * itemCount and dataList fields. activities holds every row loaded so far, and pageEntity holds
 * the last page returned by ActivityListRequest.
 */
package com.calbedor.autoclub.business.discovery.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.business.discovery.request.ActivityListRequest;
import com.calbedor.autoclub.business.discovery.ui.adapter.ActivityListAdapter;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHListView;
import com.calbedor.autoclub.common.view.AHPullView;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ActivitiesFragment extends BaseFragment 
	implements AHListView.DataListener {

	public static final String TAG = "ActivitiesFragment";
	
	@ViewInject(R.id.activities_fragment_ahlistview)
	private AHListView listView;
	@ViewInject(R.id.activities_fragment_ahpullview)
	private AHPullView pullView;
	@ViewInject(R.id.activities_fragment_aherrorlayout)
	private AHErrorLayout errorLayout;
	
	private ActivityListAdapter adapter;
	private View rootView;
	
	private CommonPageEntity<ActivityEntity> pageEntity;
	private List<ActivityEntity> activities;
	
	private int memberId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openThread = true;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// memberId is read before the views are built because onLoadMoreListData sends it with
		// every page request.
		memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
		rootView = inflater.inflate(R.layout.activities_fragment, null);
		isShowErrorLayout = true;
		
		initViews();
		
		return rootView;
	}
	
	
	private void initViews(){
		// The views are looked up by id here as well as through the ViewInject annotations, so the
		// fields are set once initViews has run.
		listView = (AHListView) rootView.findViewById(R.id.activities_fragment_ahlistview);
		pullView = (AHPullView) rootView.findViewById(R.id.activities_fragment_ahpullview);
		errorLayout = (AHErrorLayout) rootView.findViewById(R.id.activities_fragment_aherrorlayout);
		
		adapter = new ActivityListAdapter(getActivity());
		
		listView.setFooterState(true);
		listView.setIsOpenThread(true);
		listView.setAdapter(adapter);
		// Registers this fragment as the list's data listener, with pullView as its
		// pull-to-refresh view.
		listView.setRefeshListListener(this, 0, pullView);
	}
	
	
	@Override
	public void loadData() throws ApiException {
	}
	
	
	/**
	 * currentPage comes out as 1 for any pageSize of 1 or more. With pageSize 10, 1 % 10 is 1,
	 * giving 1 / 10 + 1 = 1; with pageSize 1, 1 % 1 is 0, giving 1 / 1 = 1. Paging restarts at
	 * page 1 of 1, and dataList points at activities.
	 */
	protected void resetPaging() {
		listView.pageNo = 1;
		listView.dataList = activities;
		listView.currentPage = (1 % listView.pageSize == 0) ? (1 / listView.pageSize) : (1 / listView.pageSize + 1);
		listView.itemCount = 1;
	}
	
	
	@Override
	public void fillUI() {
		// isAdded is false once the fragment is detached, and getActivity() may then return null.
		if ( !isAdded() ) return;
		
		// A null or empty activities list hides the list, shows the no-data message as error type
		// 3, and marks the list ended so no more pages are requested.
		if ( activities == null || activities.isEmpty() ){
			adapter.clearActivities();
			errorLayout.setNoDataContent("暂时没有活动");
			errorLayout.setErrorType(3);
			
			pullView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			listView.setIsEnd(true);
			
			return;
		}
		
		pullView.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		// The list counts as ended once pageNo reaches currentPage, e.g. pageNo 2 with currentPage
		// 2 gives true.
		listView.setIsEnd(listView.pageNo >= listView.currentPage);
	}
	
	
	@Override
	public void beginListData(AHListView ahListView) {
		
	}
	
	
	@Override
	public void onRefreshListData(AHListView ahListView) {
		try {
			loadData();
		} catch (ApiException e){
			// itemCount -1 marks the refresh as failed, so onRefreshListDataComplete skips all its
			// work.
			ahListView.itemCount = -1;
			_handler.sendEmptyMessage(1);
			ahListView.dataList = null;
		} catch ( Exception e ){
			showException(e);
		}
	}
	
	
	@Override
	public void onRefreshListDataComplete(AHListView ahListView) {
		// A null activities list shows a failure toast instead of updating the list state.
		if (ahListView.itemCount != -1) {
			if (activities != null) {
				listView.setFooterState(true);
				listView.setIsEnd(listView.pageNo >= listView.currentPage);
				ahListView.setSelectionFromTop(0, 0);
				// dataList must not be null here; an empty page switches the footer to a no-data
				// text, disables it and posts message 3 to the handler.
				if (ahListView.dataList.size() == 0) {
					ahListView.setFooterText("您还没有收到私信");
					ahListView.setDivider(null);
					ahListView.setFootEnable(false);
					_handler.sendEmptyMessage(3);
				}
			} else {
				ToastUtils.showToast(getActivity(), "获取消息失败");
			}
		}
	}
	
	
	@Override
	public void onLoadMoreListData(AHListView ahListView) {
		try {
			// Requests the page after the list's pageNo with no filter and both request flags
			// false. A null result, for example a non-zero returncode or zero counts, leaves
			// dataList null.
			pageEntity = (CommonPageEntity<ActivityEntity>) 
					new ActivityListRequest(MyApplication.getAppContext(), memberId, 
							ahListView.pageNo + 1, ahListView.pageSize, null)
			.request(false, false);
			if ( pageEntity != null ){
				// activities collects every page, while dataList gets only the new page for
				// onLoadMoreListDataComplete.
				activities.addAll(pageEntity.getList());
				ahListView.dataList = pageEntity.getList();
			} else {
				ahListView.dataList = null;
			}
		} catch (Exception e) {
			ahListView.dataList = null;
			e.printStackTrace();
			showException(e);
		}
	}
	
	
	@Override
	public void onLoadMoreListDataComplete(AHListView ahListView) {
		// Only a non-empty new page updates the end state: pageNo 3 with currentPage 3 ends the
		// list, and pageNo 2 of 3 keeps it open.
		if ( ahListView.dataList != null && ahListView.dataList.size() > 0 ){
			if ( ahListView.pageNo >= ahListView.currentPage ){
				ahListView.setIsEnd(true);
			} else {
				ahListView.setIsEnd(false);
			}
		}
	}
}
