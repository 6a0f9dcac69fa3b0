/*
 * Reacts to a page chosen in the page picker by storing it as the fragment's current page, loading
 * that page and recording page-view statistics.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.ui.view.PagePickerPopup;
import com.calbedor.autoclub.common.analytics.StatsReporter;

class TopicPageChangeListener implements PagePickerPopup.PageSelectListener {
    final TopicFragment fragment;

    TopicPageChangeListener(TopicFragment f) {
        fragment = f;
    }

    @Override
    public void onPageSelected(int i) {
        // Stored before loading, so a later retry reloads the chosen page.
        fragment.page = i;
        fragment.loadPageUrl(i);

        // 统计活动详情页面访问
        if (!TextUtils.isEmpty(TopicFragment.pageFrom)
                && (TopicFragment.pageFrom.equals("UserActivityListFragment") || TopicFragment.pageFrom.equals("ActivityListFragment"))) {
            StatsReporter.recordPageStart(fragment.getActivity(), "chezhu_activity_detail_page_pv", TopicFragment.pageFrom);
        }
        // 统计社区-帖子详情
        StatsReporter.recordPageStart(fragment.getActivity(), "chezhu_club_detail_page_pv", "TopicFragment");
    }
}
