/*
 * Lists the cities of one province, which the caller supplies, and lets the user pick one.
 * onCreate reads the province from the intent and takes its city list before building the views,
 * because initViews creates the adapter from that list.
 */
package com.calbedor.autoclub.business.user.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.AreaEntity;
import com.calbedor.autoclub.business.user.ui.adapter.CityAdapter;
import com.calbedor.autoclub.common.view.BaseFragmentActivityWithSwipeSlide;
import com.calbedor.autoclub.common.view.TitleBarLayout;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class UserChooseCityActivity extends BaseFragmentActivityWithSwipeSlide {
    public static final String EXTRA_REQUEST_PROVINCE = "KEY_REQUEST_PROVINCE";


    private TitleBarLayout titleBarLayout;

    private ListView cityListView;
    private CityAdapter cityAdapter;
    AreaEntity.Provinces selectedProvince;
    List<AreaEntity.Citys> citys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_choose_city);
        ViewUtils.inject(this);
        // The caller must put a Provinces under EXTRA_REQUEST_PROVINCE. If it is absent the cast
        // yields null, and the next line then fails.
        selectedProvince = (AreaEntity.Provinces) getIntent().getSerializableExtra(EXTRA_REQUEST_PROVINCE);
        citys = selectedProvince.getCityList();
        initViews();
    }

    void initViews() {
        titleBarLayout = (TitleBarLayout) findViewById(R.id.titlebar_layout);
        titleBarLayout.getLeftButton().setOnClickListener(new ChooseCityFinishListener(this));
        cityListView = (ListView) findViewById(R.id.user_choose_city_listview);
        cityAdapter = new CityAdapter(this, citys);
        cityListView.setAdapter(cityAdapter);
        // The listener receives this activity, and selectedProvince and citys are package-visible
        // rather than private.
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
    }
}
