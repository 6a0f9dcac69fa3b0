/*
 * Shows two tabbed pages in a ViewPagerCompat linked to a PagerSlidingTabStrip: a club history
 * page and a series selection page, both created with TYPE_KOUBEI. onCreateView inflates the
 * layout. onViewCreated then builds the adapter from the title array and the fragment array,
 * attaches it to the pager and links the tab strip. Page events arrive through the strip: the
 * selected index is stored in currentPage, and scroll-state changes reset the series page's
 * letters.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubTabPageAdapter;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PagerSlidingTabStrip;
import com.calbedor.autoclub.common.view.ViewPagerCompat;

public class NavigationKouBeiFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "NavigationKouBeiFragment";
    /**
     * 滑块式标题导航
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * viewPager碎片滑动
     */
    private ViewPagerCompat viewPager;
    /**
     * 装载碎片的数组列表
     */
    private BaseFragment[] fragments = new BaseFragment[]{
            ClubSelectHistoryFragemnt.newInstance(ClubSelectSeriesFragment.TYPE_KOUBEI),
            ClubSelectSeriesFragment.newInstance(ClubSelectSeriesFragment.TYPE_KOUBEI),};
    /**
     * 标题分页适配器
     */
    private ClubTabPageAdapter adapter;
    /**
     * 当前页索引
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openThread = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_koubei_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.koubei_tabs);
        viewPager = (ViewPagerCompat) view.findViewById(R.id.koubei_view_pager);
        String[] titles = getActivity().getResources().getStringArray(R.array.koubei_title_values);
        // getChildFragmentManager is used because the pages are fragments nested inside this
        // fragment.
        adapter = new ClubTabPageAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments alive whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        // currentPage starts at 0, so a fresh instance opens the history page. If the view is
        // rebuilt while this instance lives on, the last selected page is shown again.
        viewPager.setCurrentItem(currentPage);
        // The listener is registered after setViewPager, and page events come back to this class
        // through the tab strip.
        tabStrip.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only index 1 holds a ClubSelectSeriesFragment. resetLetters runs on every scroll-state
        // change while that page is current, so it can run several times per visit.
        if (viewPager.getCurrentItem() == 1) {
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            // The instanceof check stops the cast from failing if the order of the fragments array
            // changes.
            if (fragment instanceof ClubSelectSeriesFragment) {
                ((ClubSelectSeriesFragment) fragment).resetLetters();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        switch (currentPage) {
            case 0:

                break;

        }
    }

    @Override
    protected void release() {
        for (BaseFragment fragment : fragments) {
        }
        fragments = null;
    }
}
