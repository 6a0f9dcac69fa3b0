/*
 * Builds the featured-section screen from a category list fetched through ClubRequests. The list
 * drives a row of radio-button tabs, a ViewPager with one JingXuanContentFragment per category,
 * and a JingXuanDrawer for picking a category. The categories list is shared by the drawer, the
 * pager adapter and the tab handler, and applyCategories refills it from categoryResult. fillUI
 * runs applyCategories before buildTabs so that tab indexes match list entries. A tab check, a
 * drawer choice or a page swipe each moves the other two to the same position.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.JingXuanCategoryEntity;
import com.calbedor.autoclub.business.club.bean.JingXuanCategoryResultEntity;
import com.calbedor.autoclub.business.club.request.ClubRequests;
import com.calbedor.autoclub.business.club.ui.view.JingXuanDrawer;
import com.calbedor.autoclub.business.club.ui.view.JingXuanDrawer.OnChooseListener;
import com.calbedor.autoclub.business.club.ui.view.ObservableHorizontalScrollView;
import com.calbedor.autoclub.business.navigation.ui.activity.SuperNavigationActivity;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.util.ClubLoadStatus;
import com.calbedor.autoclub.common.view.AHMainDrawer.DrawerStateListener;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class JingXuanMainFragment extends BaseFragment implements
        OnClickListener, OnCheckedChangeListener, OnChooseListener, DrawerStateListener {

    public static final String TAG = "JingXuanMainFragment";

    private TitleBarLayout titleBar;
    private ObservableHorizontalScrollView tabScroll;
    private RadioGroup tabGroup;
    private JingXuanDrawer drawer;
    private View dropdownButton;
    private ViewPager viewPager;
    MyFragmetStatePagerAdapter pagerAdapter;

    private JingXuanCategoryResultEntity categoryResult;
    /**
     * Shared list: the drawer receives this instance, and the pager adapter and tab handler index
     * into it by position. applyCategories therefore clears and refills it in place.
     */
    private List<ChooseEntity> categories = new ArrayList<ChooseEntity>();
    /**
     * True only while buildTabs checks the first tab, so onCheckedChanged ignores that check.
     */
    private boolean updatingTabs = false;
    private int selectedId = 0;
    /**
     * Lets the first-category analytics event in applyCategories fire once per fragment instance.
     */
    private boolean reported = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.club_jingxuan_main_fragment,
                null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // Page-enter stat, paired with the page-leave stat in onDestroyView.
        StatsHelper.recordPageEnter(getActivity(), "chezhu_selection_list_page_pv", JingXuanMainFragment.TAG);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (viewPager != null) {
			// Clears the pager's child views when this fragment's view is torn down.
			viewPager.removeAllViews();				
		}
		StatsHelper.recordPageLeave(getActivity(), "chezhu_selection_list_page_pv", JingXuanMainFragment.TAG);
	}

    void initViews(View view) {
        titleBar = (TitleBarLayout) view
                .findViewById(R.id.titlebar_layout);
        viewPager = (ViewPager) view.findViewById(R.id.club_jingxuan_main_viewPager);
        dropdownButton = view
                .findViewById(R.id.club_jingxuan_topic_list_dropdown_btn);
        tabScroll = (ObservableHorizontalScrollView) view
                .findViewById(R.id.club_jingxuan_topic_list_scrollview);
        tabGroup = (RadioGroup) view
                .findViewById(R.id.club_jingxuan_topic_list_radiogroup);
        // Passes the shared categories list to the drawer. The list is still empty here and is
        // filled later by applyCategories.
        drawer = new JingXuanDrawer(getActivity(), this.categories);
        // Uses the child fragment manager, so the per-category content fragments are nested under
        // this one. The page count is 0 until categories is filled.
        pagerAdapter = new MyFragmetStatePagerAdapter(getChildFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        
        View buttonHide = view.findViewById(R.id.title_text);
        buttonHide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    }

    private void bindListeners() {
        dropdownButton.setOnClickListener(this);
        titleBar.bindClicks(this, "onClick");
        drawer.setOnDrawerListener(this);
        drawer.setOnItemClickListener(this);
    }

    @Override
    public void loadData() throws ApiException {
        if (getActivity() != null) {
            // Loads the categories with the flags true, false, then posts LOAD_NET_DATA to the
            // base handler even when there is no activity.
            categoryResult = ClubRequests
                    .getInstance().fetchJingXuanCategories(getActivity(), null,
                            true, false);
        }
        _handler.sendEmptyMessage(LOAD_NET_DATA);
    }

    @Override
    public void loadNetData() throws ApiException {
        if (getActivity() != null) {
            // Asks again, with the third argument true only when no network is available. A null
            // answer keeps the earlier result.
            JingXuanCategoryResultEntity newEntity = ClubRequests
                    .getInstance().fetchJingXuanCategories(getActivity(), null,
                            !ClubLoadStatus.isNetworkAvailable(), true);
            if (newEntity != null) {
                categoryResult = newEntity;
            }
        }
    }

    protected void applyCategories() {
        // Only a return code of 0 with a non-empty list replaces the categories; otherwise the old
        // entries stay.
        if (categoryResult != null && categoryResult.getReturnCode() == 0) {
            List<JingXuanCategoryEntity> jxCategories = categoryResult.getCategoryList();
            if (jxCategories != null && jxCategories.size() > 0) {
                categories.clear();
                for (int i = 0; i < jxCategories.size(); i++) {
                    ChooseEntity entity = new ChooseEntity();
                    entity.setId(jxCategories.get(i).getClassId());
                    entity.setName(jxCategories.get(i).getClassName());
                    // Only the first category starts checked, which matches the tab that buildTabs
                    // checks.
                    if (i == 0) {
                        entity.setChecked(true);
                    }
                    categories.add(entity);
                }
                // The page count and ids changed, so the pager is told to rebuild its pages.
                pagerAdapter.notifyDataSetChanged();
            }
            // Fires once, naming the first category, the one shown by default.
            if (!reported && categories != null && !categories.isEmpty()) {
                UmengEventTracker.trackEvent("v101_club", String.format("论坛-精选%1$s-%2$s", "日报",categories.get(0).getName()));
                reported = true;
            }
        }
    }
    
    /**
     * getItem builds a new content fragment for the category at that position and passes its id
     * through newInstance. getCount follows categories.size().
     */
    public class MyFragmetStatePagerAdapter extends FragmentStatePagerAdapter {
		public MyFragmetStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return JingXuanContentFragment.newInstance(categories.get(position).getId());
		}
		@Override
		public int getCount() {
			return categories.size();
		}
    	
    }

    private void buildTabs() {

        // Same checks as applyCategories, so the tabs are rebuilt only when the categories were
        // rebuilt from this result.
        if (categoryResult != null && categoryResult.getReturnCode() == 0
                && categoryResult.getCategoryList() != null && categoryResult.getCategoryList().size() > 0) {

            // reload the bar and apply the data
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            List<JingXuanCategoryEntity> theCategoryList = categoryResult.getCategoryList();
            // Drops the old tabs so a repeated fillUI doesn't add a second set.
            tabGroup.removeAllViews();
            RadioButton button;

            for (int i = 0; i < theCategoryList.size(); i++) {
                button = (RadioButton) inflater.inflate(
                        R.layout.club_jingxuan_bar_item, null);
                // The tag is the category index, which onCheckedChanged uses to look up
                // categories. Both lists come from the same result in the same order.
                button.setTag(i);
                button.setText(theCategoryList.get(i).getClassName());
                button.setOnCheckedChangeListener(this);
                tabGroup.addView(button);
            }

            // check the first tab without handling the change
            updatingTabs = true;
            ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
            updatingTabs = false;
        }
    }

    @Override
    public void fillUI() {
        // fill the data
        if (isAdded()) {
            applyCategories();
            buildTabs();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.club_jingxuan_topic_list_dropdown_btn:
            drawer.show();
            break;
        // Right title button, wired through bindClicks, opens SuperNavigationActivity.
        case R.id.title_btn_right1:
            Intent searchIntent = new Intent();
            if(getActivity()!=null){
                searchIntent.putExtra("REQUEST_TAG", 17);
                searchIntent.setClass(getActivity(), SuperNavigationActivity.class);
                getActivity().startActivity(searchIntent);
            }
            break;
        }
    }

    @Override
    public void onChoose(ChooseEntity model, int position) {
        // The position comes from the drawer and must be below the tab count. Checking the tab
        // runs onCheckedChanged, which already moves the pager, so the setCurrentItem below
        // repeats that move.
        RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
        radioButton.setChecked(true);
        viewPager.setCurrentItem(position);
        
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores the uncheck event from the tab that was selected before, and the check made
        // inside buildTabs.
        if (isChecked && !updatingTabs) {
            RadioButton radioButton = (RadioButton) buttonView;
            int position = (Integer) radioButton.getTag();
            ChooseEntity jx = this.categories.get(position);
            selectedId = jx.getId();

            // filter the drawer data
            for (int i = 0; i < categories.size(); i++) {
                // Matches by id, not by position. If two categories shared an id, both would be
                // checked and the pager would end on the later one.
                if (categories.get(i).getId() != selectedId) {
                    categories.get(i).setChecked(false);
                } else {
                    categories.get(i).setChecked(true);
                    viewPager.setCurrentItem(i);
                }
            }
            // Lets the drawer redraw with the new checked flags.
            drawer.refreshList();
            UmengEventTracker.trackEvent("v101_club", String.format("论坛-精选%1$s-%2$s", "日报", jx.getName()));

            // Scrolls the tab strip so the newly checked tab comes into view.
            tabScroll.requestChildFocus(radioButton, radioButton);
        }
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// A swipe checks the matching tab. The onCheckedChanged that follows sets the pager to
			// the page it already shows.
			RadioButton childCurrent = (RadioButton) tabGroup.getChildAt(position);
            childCurrent.setChecked(true);
		}
		
	}
}
