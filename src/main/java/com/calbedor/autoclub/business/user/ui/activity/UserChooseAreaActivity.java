/*
 * Shows a sorted, pinned-header list of provinces for the user to pick an area from, with a side
 * index view beside it. onCreate reads the previously chosen area from the launching intent and
 * wires up views and listeners. loadData fetches the area data into areaEntity, and fillUI reads
 * that field, so loadData has to run first. When the fetch yields nothing, fillUI leaves the list
 * empty and switches the error layout to another type. A successful result from a child screen is
 * passed straight back to this screen's caller.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.view.BladeView;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.business.user.request.GetAreaRequest;
import com.calbedor.autoclub.business.user.ui.adapter.AreaListAdapter;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.calbedor.autoclub.common.view.pinnedHeaderListview.PinnedHeaderListView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserChooseAreaActivity extends BaseFragmentActivityWithSwipeSlide {
    public static final String EXTRA_CHOOSED_AREA = "KEY_CHOOSED_AREA";
    public static final String EXTRA_RESULT_PROVINCE_CODE = "KEY_RESULT_PROVINCE_CODE";

    private TitleBarLayout titleBarLayout;


    private AHErrorLayout errorLayout;
    PinnedHeaderListView listView;
    AreaListAdapter adapter;
    private BladeView indexView;
    private String choosedArea;
    List<AreaEntity.Provinces> provinces = new ArrayList<>();
    private AreaEntity areaEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThreadInActivity = true;
        setContentView(R.layout.activity_user_choose_area);
        ViewUtils.inject(this);
        // May be null if the caller left it out; it is passed unchanged to the adapter in fillUI.
        choosedArea = getIntent().getStringExtra(EXTRA_CHOOSED_AREA);
        initViews();
    }

    void initViews() {
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.getLeftButton().setOnClickListener(new ChooseAreaFinishListener(this));

        errorLayout = (AHErrorLayout) findViewById(R.id.user_choose_area_errorlayout);
        // The type changes to 1 in fillUI when no data arrives, and clicks on the layout go to the
        // reload listener.
        errorLayout.setErrorType(2);
        errorLayout.setOnLayoutClickListener(new ChooseAreaReloadListener(this));
        listView = (PinnedHeaderListView) findViewById(R.id.user_choose_area_listview);
        indexView = (BladeView) findViewById(R.id.user_choose_area_index);
        listView.setOnItemClickListener(new AreaItemClickListener(this));
    }


    @Override
    public void loadData() throws ApiException {
        super.loadData();
        // Bypasses the cache and forces a reload, so each call issues the request again.
        fetchAreaData(false, true);
    }

    private void fetchAreaData(boolean isCache, boolean isForceReload) throws ApiException {
        String lastUpdateTime = "1999-01-01";
        GetAreaRequest request = new GetAreaRequest(this, lastUpdateTime);
        // The result can be null, and fillUI treats null as a failed load.
        areaEntity = (AreaEntity) request.executeCached(isCache, isForceReload);
    }

    @Override
    public void fillUI() {
        super.fillUI();
        if (areaEntity != null) {
            errorLayout.hide();
            provinces.addAll(areaEntity.getResult().getProvinceList());
            // Sorting relies on the natural ordering defined by Provinces.
            Collections.sort(provinces);
            // The adapter is built once, over the provinces list itself, and later passes only
            // notify it.
            if (adapter == null) {
                adapter = new AreaListAdapter(this, choosedArea, provinces);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setAdapter(adapter);
            // The index listener is attached only once data exists, so index taps before a load
            // have no handler.
            indexView.setOnItemClickListener(new BladeSelectListener(this));
        } else {
            errorLayout.setErrorType(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded. Any other result leaves this list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
