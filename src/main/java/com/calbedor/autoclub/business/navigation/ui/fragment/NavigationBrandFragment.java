/*
 * Shows all brands from fetchBrandGroups with a letter index, and a tap opens NavigationActivity
 * on that brand's series. loadData always posts LOAD_NET_DATA after the first fetch. loadNetData
 * replaces the result only when the reply is non-null. fillUI creates the adapter on first use,
 * then either shows data or shows a "no data" error layout.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.navigation.bean.ClubBrandResultEntity;
import com.calbedor.autoclub.business.navigation.ui.activity.NavigationActivity;
import com.calbedor.autoclub.business.navigation.ui.adapter.BrandAdapter;
import com.calbedor.autoclub.business.navigation.ui.view.BladeView;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/*
 * 展示品牌列表
 */
public class NavigationBrandFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Tag under which this fragment can be found in a fragment manager.
     */
    public static final String FRAGMENT_TAG = "NavigationBrandFragment";

    /**
     * Inflated with a null parent, which is why InflateParams is suppressed.
     */
    private LinearLayout rootView;

    @ViewInject(R.id.navigation_select_fragment_Brand_list)
    PinnedHeaderListView brandList;
    @ViewInject(R.id.navigation_select_fragment_letterlistview)
    private BladeView letterView;

    /**
     * Stays null until the first fillUI, which sets up the adapter, scroll listener and pinned
     * header together.
     */
    BrandAdapter brandAdapter;
    private ClubBrandResultEntity brandResult;
    private boolean loadFailed = false;
    /*
     * ******************************************************************************************* Lifecycle
     * methods
     * ******************************************************************************************
     */

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        openThread = true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = (LinearLayout) inflater.inflate(R.layout.navigation_select_fragment, null);
        ViewUtils.inject(this, rootView);
        isShowErrorLayout = true;
        // The letter listener is attached here, right after injection, not in fillStaticUIData.
        letterView.setOnItemClickListener(new BrandLetterListener(this));
        return rootView;
    }

    @Override
    public void fillStaticUIData() {
        // The inherited mErrorLayout is looked up from the finished view, so this needs getView to
        // be non-null.
        mErrorLayout = (AHErrorLayout) getView().findViewById(R.id.mycar_fragment_aherrorlayout);
        mErrorLayout.setOnLayoutClickListener(new BrandReloadListener(this));
    }

    /**
     * The annotation links this method to the brand list when ViewUtils.inject runs; the list
     * never calls setOnItemClickListener here.
     */
    @OnItemClick(R.id.navigation_select_fragment_Brand_list)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Intent intent = new Intent();
        // The item at the tapped position is cast to a brand entity, and only its id goes to the
        // series page.
        final ClubBrandResultEntity.ClubBrandEntity brandItem = (ClubBrandResultEntity.ClubBrandEntity) brandAdapter.getItem(position);
        intent.putExtra("PageTo", "NavigationSeriesFragment");
        intent.putExtra("BRAND_ID", brandItem.getId());
        intent.setClass(getActivity(), NavigationActivity.class);
        getActivity().startActivity(intent);
        UmengEventTracker.trackEvent("v101_userCenter_mycars",
                "\u4e2a\u4eba\u4e2d\u5fc3-\u6211\u7684\u8f66-\u9009\u62e9\u54c1\u724c");
    }

    @Override
    public void loadData() throws ApiException {
        // Unlike the other navigation fragments, the second load is posted with no status check.
        brandResult = ClubRequests.getInstance().fetchBrandGroups(MyApplication.getAppContext(), null, true, false);
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        // Passes false as the third argument and true as the fourth, the reverse of loadData; a
        // null reply keeps the earlier result.
        final ClubBrandResultEntity netBrandResult = ClubRequests.getInstance().fetchBrandGroups(MyApplication.getAppContext(), null, false, true);
        if (netBrandResult != null) {
            brandResult = netBrandResult;
            loadFailed = false;
        } else {
            loadFailed = true;
        }
    }

    @Override
    public void fillUI() {
        if (isAdded()) {
            // Double-checked under a lock on brandList, so the adapter is created and wired only
            // once.
            if (brandAdapter == null) {
                synchronized (brandList) {
                    if (brandAdapter == null) {
                        brandAdapter = new BrandAdapter(getActivity());
                        brandList.setAdapter(brandAdapter);
                        brandList.setOnScrollListener(brandAdapter);
                        brandList.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.pinned_header_list_view, brandList, false));
                    }
                }
            }
            // After a failed net load, even a result from loadData is not shown.
            if (brandResult != null && !loadFailed) {
                isShowErrorLayout = false;
                brandAdapter.setData(brandResult.getBrandEntities());
                letterView.setList(brandAdapter.getSectionTitles().toArray(new String[0]));
                mErrorLayout.setVisibility(View.GONE);
            } else {
                // When loadFailed is set, the error layout is left in its current state.
                if (loadFailed) {
                    return;
                }
                // Reached only when there is no result and no failed load: shows error type 3 with
                // a fixed no-data text.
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
