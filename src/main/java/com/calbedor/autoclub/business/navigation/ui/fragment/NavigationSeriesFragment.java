/*
 * Shows one brand's series grouped by factory in a list with pinned section headers, and opens the
 * spec screen for a tapped series. newInstance puts the brand id into the arguments and onCreate
 * reads it back. loadData fetches that brand's series into result. fillUI creates the adapter on
 * first use and then either fills it from result or shows the error layout. A tap starts
 * NavigationActivity with PageTo set to NavigationSpecFragment.TAG, plus the series id, series
 * name and brand id.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.business.navigation.ui.adapter.FactorySeriesAdapter;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class NavigationSeriesFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private View rootView;//缓存Fragment view
	public static final String TAG = "NavigationSeriesFragment";// TAG

	/**
	 * These keys serve both as argument keys and as intent extras. NavigationSpecFragment reads
	 * both keys from its own arguments.
	 */
	public static final String BRAND_ID_KEY = "BRAND_ID";
	public static final String SERIES_NAME_KEY = "SERIES_NAME";
	@ViewInject(R.id.navigation_select_fragment_series_list)
	private PinnedHeaderListView seriesList;
	
	private FactorySeriesAdapter adapter;
	/**
	 * Written by loadData and read by fillUI. A null value leads to the no-data state.
	 */
	private ClubFactorySeriesResultEntity result;
	
	private int brandId;
	
	public static NavigationSeriesFragment newInstance(int brandId) {
		final NavigationSeriesFragment f = new NavigationSeriesFragment();

		final Bundle args = new Bundle();
		args.putInt(BRAND_ID_KEY, brandId);
		f.setArguments(args);

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			// Without arguments brandId stays 0, and 0 is what the request then sends.
			brandId = args.getInt(BRAND_ID_KEY);
		}
		openThread = true;
	}
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.navigation_select_series_fragment, null);
		ViewUtils.inject(this, rootView);
		
		// The error layout stays enabled until fillUI receives a non-null result and clears this
		// flag.
		isShowErrorLayout = true;
		return rootView;
	}
	 
	@Override
	public void fillStaticUIData() {
		mErrorLayout = (AHErrorLayout) getView().findViewById(R.id.mycar_fragment_aherrorlayout);
		// Tapping the error layout reaches reLoadData through NavigationSeriesReloadListener.
		mErrorLayout.setOnLayoutClickListener(new NavigationSeriesReloadListener(this));
	}
	
	@Override
	@OnItemClick(R.id.navigation_select_fragment_series_list)
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		Intent intent = new Intent();  
		// The series is read from the fragment's own adapter field, because the parameter named
		// adapter shadows it and is a different type.
		ClubFactorySeriesResultEntity.SeriesEntity e = (ClubFactorySeriesResultEntity.SeriesEntity)this.adapter.getItem(position);
		intent.putExtra("PageTo", NavigationSpecFragment.TAG);
		intent.putExtra(NavigationSpecFragment.SERIES_ID_KEY, e.getId());
		intent.putExtra(BRAND_ID_KEY, brandId);
		intent.putExtra(SERIES_NAME_KEY, e.getName());
		intent.setClass(getActivity(), NavigationActivity.class);
		getActivity().startActivity(intent);
		
		// Logged after the activity is started, once for each tapped series.
		UmengEventTracker.trackEvent("v101_userCenter_mycars", "个人中心-我的车-选择车系");
	}

	@Override
	public void loadData() throws ApiException {
		// Replaces result on every load. The null argument and both false flags are passed through
		// unchanged.
		result = ClubRequests.getInstance().fetchFactorySeries(MyApplication.getAppContext(), null, brandId,false,false);
	}
 
	@Override
	public void fillUI() {
		// Nothing happens once the fragment is detached, because the adapter and the header view
		// both need getActivity.
		if(isAdded()){
			// Creation is double-checked while holding the lock on seriesList. The adapter, the
			// scroll listener and the pinned header view are set up once, and every later fillUI,
			// such as one after a reload, reuses them.
			if(adapter==null){
				synchronized (seriesList) {
					if(adapter==null){
						adapter = new FactorySeriesAdapter(getActivity(),2);
						seriesList.setAdapter(adapter);
						seriesList.setOnScrollListener(adapter);
						seriesList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.pinned_header_list_view, seriesList, false));
					}
				}
			}
			if (result != null) {
				isShowErrorLayout = false;
				// Only a non-null result replaces the adapter's data. A failed reload leaves the
				// rows already shown in place behind the error layout.
				adapter.setData(result.getFactoryitems());
				mErrorLayout.setVisibility(View.GONE);
			} else {
				// Error type 3 together with the text 无数据 is used here as the empty state, the
				// same way NavigationSpecFragment uses it.
				mErrorLayout.setNoDataContent("无数据");
				mErrorLayout.setErrorType(3);
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		} 
	}
	
	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}
}
