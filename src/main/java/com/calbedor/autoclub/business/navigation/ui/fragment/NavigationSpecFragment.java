/*
 * Lists one series' specs under a header showing the series name. The user can follow one spec by
 * tapping its row, or the whole series by tapping the name. Either choice first shows a confirm
 * dialog through confirmFollow. On confirm, FollowConfirmListener starts the follow task, and its
 * result returns to onSuccess or onFailure because this fragment is the task's AccountCallback.
 * action records which kind was chosen so the failure text names the right thing. On success a
 * FollowSuccessEvent is posted and all activities are finished.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.navigation.bean.ClubSpecResultEntity;
import com.calbedor.autoclub.business.navigation.ui.adapter.SpecAdapter;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.event.FollowSuccessEvent;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.DialogUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NavigationSpecFragment extends BaseFragment implements AdapterView.OnItemClickListener,AccountCallback{

	private View rootView;//缓存Fragment view
	public static final String TAG = "NavigationSpecFragment";// TAG
	public static final String SERIES_ID_KEY = "SERIES_ID";
	
	@ViewInject(R.id.navigation_select_fragment_type_list)
	private ListView typeList;
	private SpecAdapter adapter;
	private ClubSpecResultEntity result;
	/**
	 * This is the same list handed to the adapter. onItemClick indexes into it, so it must match
	 * the rows on screen.
	 */
	private List<ClubSpecResultEntity.SpecEntity> specs;
	
	/**
	 * Package-visible so that FollowConfirmListener can send both ids with the follow request.
	 */
	int brandId;
	int seriesId;
	private View headerView;
	private TextView seriesNameView;
	private String seriesName;
	// 1: 关注车系, 2: 关注车型
	int action = 1;
	public static NavigationSpecFragment newInstance(int brandId,String seriesName,int seriesId) {
		final NavigationSpecFragment f = new NavigationSpecFragment();
		final Bundle args = new Bundle();
		args.putInt(NavigationSeriesFragment.BRAND_ID_KEY, brandId);
		args.putString(NavigationSeriesFragment.SERIES_NAME_KEY, seriesName);
		args.putInt(NavigationSpecFragment.SERIES_ID_KEY, seriesId);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			brandId = args.getInt(NavigationSeriesFragment.BRAND_ID_KEY);
			seriesName = args.getString(NavigationSeriesFragment.SERIES_NAME_KEY);
			seriesId = args.getInt(NavigationSpecFragment.SERIES_ID_KEY);
		}
		openThread = true;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.navigation_select_type_fragment, null);
		ViewUtils.inject(this, rootView);
		// The header is inflated here but only added to the list in fillStaticUIData.
		headerView = inflater.inflate(R.layout.layout_navigation_spec_header, null);
		seriesNameView = (TextView) headerView.findViewById(R.id.navigation_series_name);
		
		isShowErrorLayout = true;
		return rootView;
	}

	@Override
	public void fillStaticUIData() {
		mErrorLayout = (AHErrorLayout) getView().findViewById(R.id.mycar_fragment_aherrorlayout);
		seriesNameView.setText(seriesName);
		// The header is added before setAdapter, which older platform versions require. Adapter
		// rows then start after it.
		typeList.addHeaderView(headerView);
		// The adapter starts with no specs. fillUI gives it the loaded list.
		adapter = new SpecAdapter(getActivity(),null);
		typeList.setAdapter(adapter);
		
		mErrorLayout.setOnLayoutClickListener(new NavigationSpecReloadListener(this));
		seriesNameView.setOnClickListener(new SpecFollowModeListener(this));
	}

	@Override
	@OnItemClick(R.id.navigation_select_fragment_type_list)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Row 0 is the series-name header, which has its own click listener, so it is skipped
		// here.
		if(position>0){
			
			// The header count is subtracted to reach the spec. For example, position 3 with one
			// header reads specs index 2.
			ClubSpecResultEntity.SpecEntity spec = specs.get((position-typeList.getHeaderViewsCount()));
			if(spec!=null){
				
				confirmFollow(spec.getId());
				
				// action is set right after the dialog is requested. showFollowFailure reads it
				// later to word its message.
				action = 2;
				
				UmengEventTracker.trackEvent("v101_userCenter_mycars", "个人中心-我的车-添加关注车型");
			}
		}
		
	}

	void confirmFollow(int specId){
		DialogUtil.showConfirmDialog(getActivity(), "", "确定要关注吗",new FollowConfirmListener(this, specId));
		
	}
	@Override
	public void loadData() throws ApiException {
		// The fetch uses seriesId only. brandId is needed only by the follow request.
		result = ClubRequests.getInstance().fetchSpecs(MyApplication.getAppContext(), null, seriesId);

	}

	@Override
	public void fillUI() {
		if (isAdded()) {
			if (result != null) {
				specs = result.getSpecitems();
				adapter.setSpecs(specs);
				mErrorLayout.setVisibility(View.GONE);
			} else {
				mErrorLayout.setNoDataContent("无数据");
				mErrorLayout.setErrorType(3);
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailure(Object result, String desc) {
		// Both callbacks cast the payload to FocusCarResultEntity, which is the type the follow
		// task is expected to report.
		showFollowFailure((FocusCarResultEntity) result,desc);
	}

	@Override
	public void onSuccess(Object result) {
		onFollowSuccess((FocusCarResultEntity) result);
	}
	
	public void onFollowSuccess(FocusCarResultEntity result){
		
		// The event is posted first, then every activity held by the application is finished.
		EventBus.getDefault().post(new FollowSuccessEvent());
		MyApplication.getInstance2().finishAllActivities();
		
	}
	
	public void showFollowFailure(FocusCarResultEntity result,String desc){
		// Every 车 in desc becomes 车型 when action is 2 and 车系 otherwise. For example, with action
		// 2, 关注车失败 becomes 关注车型失败. desc must be non-null.
		String msg = desc.replace("车", action==2?"车型":"车系");
		ToastUtils.showToastWithFlag(getActivity(), msg, false);
	}

	@Override
	protected AHErrorLayout getErrorLayout() {
		return mErrorLayout;
	}
}
