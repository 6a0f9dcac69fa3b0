/*
 * Hosts the four club navigation tabs in a ViewPager with a sliding tab strip. The pages array is
 * built once at construction and passed to ClubTabPageAdapter. Every page is kept offscreen-alive,
 * and each page selection logs its own analytics event. When the series tab is the current page,
 * every scroll-state change resets that page's letter index.
 */
package com.calbedor.autoclub.business.navigation.ui.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.navigation.ui.adapter.ClubTabPageAdapter;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.BaseFragment;
import com.calbedor.autoclub.common.view.PagerSlidingTabStrip;
import com.calbedor.autoclub.common.view.ViewPagerCompat;

public class NavigationClubFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    public static final String FRAGMENT_TAG = "NavigationClubFragment";

    private PagerSlidingTabStrip tabStrip;
    private ViewPagerCompat viewPager;
    private ClubTabPageAdapter pageAdapter;

    /**
     * Page order (history, series, area, theme) matches the cases in onPageSelected; both the
     * history and series pages get TYPE_CLUB.
     */
    private BaseFragment[] pages = {ClubSelectHistoryFragemnt.newInstance(ClubSelectSeriesFragment.TYPE_CLUB),
            ClubSelectSeriesFragment.newInstance(ClubSelectSeriesFragment.TYPE_CLUB), new ClubSelectAreaFragemnt(), new ClubSelectThemeFragemnt()};

    private int currentPage = 0;

    /*
     * ******************************************************************************************* Lifecycle
     * methods
     * ******************************************************************************************
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This container loads nothing itself, so the inherited loading flag is off.
        openThread = false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_club_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.club_tabs);
        viewPager = (ViewPagerCompat) view.findViewById(R.id.club_view_pager);

        Resources resources = getActivity().getResources();
        String[] titles = resources.getStringArray(R.array.club_title_values);

        // Uses the child fragment manager, so the tab pages belong to this fragment. An offscreen
        // limit equal to the page count keeps all four pages alive.
        pageAdapter = new ClubTabPageAdapter(getChildFragmentManager(), titles, pages);
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(pages.length);
        // Bind the tabs to the ViewPager
        tabStrip.setViewPager(viewPager);
        // 设置当前
        viewPager.setCurrentItem(currentPage);

        // The listener goes on the tab strip, which receives the pager's page changes after
        // setViewPager.
        tabStrip.setOnPageChangeListener(this);
        // Called by hand so the first shown page also logs its event, since setting the current
        // item here does not go through this listener.
        onPageSelected(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Index 1 is the series page; the instanceof check keeps the cast safe if the adapter
        // returns another type.
        if (viewPager.getCurrentItem() == 1) {
            Fragment fragment = pageAdapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof ClubSelectSeriesFragment) {
                ClubSelectSeriesFragment findFragment = ((ClubSelectSeriesFragment) fragment);
                findFragment.resetLetters();
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored so the pager opens on the same tab when the view is created again.
        this.currentPage = position;
        switch (currentPage) {
            case 0:
                UmengEventTracker.trackEvent("v120_club_navi", "\u8bba\u575b-\u5bfc\u822a-\u5e38\u7528");
                break;
            case 1:
                UmengEventTracker.trackEvent("v120_club_navi", "\u8bba\u575b-\u5bfc\u822a-\u8f66\u7cfb");
                break;
            case 2:
                UmengEventTracker.trackEvent("v120_club_navi", "\u8bba\u575b-\u5bfc\u822a-\u5730\u533a");
                break;
            case 3:
                UmengEventTracker.trackEvent("v120_club_navi", "\u8bba\u575b-\u5bfc\u822a-\u4e3b\u9898");
                break;
            default:
                break;
        }
    }

    @Override
    protected void release() {
        for (final BaseFragment f : pages) {
        }
        pages = null;
    }
}
