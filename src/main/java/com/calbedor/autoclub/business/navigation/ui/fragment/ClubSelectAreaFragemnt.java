/*
 * Loads the club areas, merges every area's club list into one group under the all-areas key, and
 * shows that group in a pinned-header list; tapping a club records it as an area-club favorite,
 * logs an event and opens the club page. onCreate sets the BaseFragment flags, onCreateView
 * injects the annotated views, and fillStaticUIData builds the adapter and listeners. loadData and
 * loadNetData fill the shared fields areaResult, clubsByArea and loadFailed. fillUI then hands the
 * map to the adapter and sets the error layout from the last result.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.ui.activity.ClubActivity;
import com.calbedor.autoclub.business.navigation.bean.ClubAreaResultEntity;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubAdapter;
import com.calbedor.autoclub.common.analytics.EventTracker;
import com.calbedor.autoclub.common.bean.FavoritesDBEntity.DbSaveTypeEnum;
import com.calbedor.autoclub.common.data.FavoritesManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.ClubLoadStatus;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ClubSelectAreaFragemnt extends BaseFragment implements
		OnItemClickListener {
	@ViewInject(R.id.navigation_select_club_area_fragment_list)
	private PinnedHeaderListView listView;
	@ViewInject(R.id.selecte_area_aherrorlayout)
	private AHErrorLayout errorLayout;
	private ClubAdapter adapter;
	private ClubAreaResultEntity areaResult;
	/**
	 * After either load this holds one entry only, the all-areas key mapped to every club of every
	 * area; it is the map returned by getCarMap, changed in place.
	 */
	private Map<String, List<ClubEntity>> clubsByArea;
	/**
	 * Set by loadNetData and read by fillUI, so a failed network load never replaces what the
	 * adapter already shows.
	 */
	private boolean loadFailed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isShowErrorLayout starts true and is only cleared in fillUI once data has reached the
		// adapter.
		openThread = true;
		isShowErrorLayout = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.navigation_club_select_area_fragment, container, false);
		ViewUtils.inject(this, contentView);
		return contentView;
	}

	@Override
	public void fillStaticUIData() {
		adapter = new ClubAdapter(getActivity());
		listView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.pinned_header_list_view, listView, false));
		listView.setAdapter(adapter);
		bindListeners();
	}

	private void bindListeners() {
		// The adapter is also the list's scroll listener, so it receives every scroll event of the
		// pinned-header list.
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(this);
		errorLayout.setOnLayoutClickListener(new AreaReloadListener(this));
	}
	
	@Override
	public void loadData() throws ApiException {
		List<ClubEntity> allZonesList = new ArrayList<ClubEntity>();
		// Fetches with true as the third argument, where loadNetData passes false; a null result
		// leaves clubsByArea as it was.
		areaResult = ClubRequests.getInstance().fetchAreas(
				MyApplication.getAppContext(), null, true, true);
		if (areaResult != null) { 
			clubsByArea = areaResult.getCarMap();
		}

		if (clubsByArea != null) { 
			// Flattens the areas in map iteration order, e.g. A→[a1,a2] and B→[b1] become one
			// entry →[a1,a2,b1].
			for (Entry<String, List<ClubEntity>> item : clubsByArea.entrySet()) {
				allZonesList.addAll(item.getValue());
			}
			clubsByArea.clear();
			clubsByArea.put("全部地区", allZonesList);
		}
		// Only when ClubLoadStatus allows it is LOAD_NET_DATA posted to _handler; otherwise
		// loadData's result stands alone.
		if (ClubLoadStatus.canShowCachedData()) {
			_handler.sendEmptyMessage(LOAD_NET_DATA);
		}
	}
	
	@Override
	public void loadNetData() throws ApiException {
		List<ClubEntity> allZonesList = new ArrayList<ClubEntity>();
		ClubAreaResultEntity result = ClubRequests.getInstance().fetchAreas(
				MyApplication.getAppContext(), null, false, true);
		// A result counts only if it is non-null with return code 0; anything else sets loadFailed
		// and returns, leaving areaResult and clubsByArea as loadData left them.
		if (result != null && result.getReturncode() == 0) {
			areaResult = result;
			clubsByArea = areaResult.getCarMap();
			loadFailed = false;
		}else {
			loadFailed = true;
			return;
		}
		for (Entry<String, List<ClubEntity>> item : clubsByArea.entrySet()) {
			allZonesList.addAll(item.getValue());
		}
		clubsByArea.clear();
		clubsByArea.put("全部地区", allZonesList);
	}

	@Override
	public void fillUI() {
		if (!isAdded()) {
			return;
		}
		// After a failed network load the adapter keeps its data, while updateErrorState still
		// judges by the areaResult that loadData may have stored.
		if (clubsByArea != null && !loadFailed) {
			adapter.setData(clubsByArea);
			isShowErrorLayout = false;
		}
		updateErrorState();
	}

	/**
	 * 更新页面状态
	 */
	private void updateErrorState() {
		// Picks the state from the result and the adapter: code 0 with no items gives error type
		// 3, code 0 with items hides the layout, and a nonzero code or no result gives type 1.
		if (areaResult != null) {
			if (areaResult.getReturncode() == 0) {
				if (adapter.getCount() == 0) {
					errorLayout.setErrorType(3);
				} else {
					errorLayout.hide();
				}
			} else {
				errorLayout
						.setErrorType(1);
			}
		} else {
			errorLayout.setErrorType(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		// Resets the stored ClubStatus value to 0 before the club page opens.
		AppPrefs2.putInt("ClubStatus", 0);  
		// The position is used directly as the adapter index, since this list gets no header
		// views.
		ClubEntity item = (ClubEntity) adapter.getItem(position);
		// 将点击的俱乐部entity存到数据库
		FavoritesManager.getInstance().saveFavorite(item, DbSaveTypeEnum.eAreaClub); 
		// 统计-选择地区项
		EventTracker.trackEvent("v120_club_navi", "论坛-导航-地区-选择地区项");
		startClubActivity(item);
	}

	private void startClubActivity(ClubEntity item) {
		//跳转到车系俱乐部页面
		Intent intent = new Intent();
		// Without an activity nothing opens, though the favorite and the event were already
		// recorded by onItemClick.
		if (getActivity() != null) {
			intent.putExtra("PageTo", "ClubFragment");
			intent.setClass(getActivity(), ClubActivity.class);
			intent.putExtra("clubentity", item);
			mStartActivity(intent);
		}
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return errorLayout;
	}

	@Override
	public void release() {
		// Clearing clubsByArea empties the map that getCarMap returned, not a copy.
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		if (clubsByArea != null) {
			clubsByArea.clear();
			clubsByArea = null;
		}
		areaResult = null;
	}

}
