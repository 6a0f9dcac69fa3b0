/*
 * When a page is picked in PagePickerPopup, stores it as the topic fragment's currentPage, loads
 * that page's URL and records page-view statistics.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.text.TextUtils;

import com.calbedor.autoclub.business.club.ui.view.PagePickerPopup;
import com.calbedor.autoclub.common.analytics.StatsHelper;

class TopicPageSelectListener implements PagePickerPopup.OnPageSelectedListener {

	final TopicFragment fragment;

	TopicPageSelectListener(TopicFragment topicFragment) {
		fragment = topicFragment;
	}

	@Override
	public void onPageSelected(int page) {
		fragment.currentPage = page;
		fragment.loadUrlForPage(page);
		// 统计活动来源
		if (!TextUtils.isEmpty(TopicFragment.pageFrom)) {
			// pageFrom is a static field shared by all TopicFragment instances; the
			// activity-detail event is recorded only when it names one of these two lists, while
			// the club-detail event below is recorded on every selection.
			if (TopicFragment.pageFrom.equals("UserActivityListFragment") || TopicFragment.pageFrom.equals("ActivityListFragment")) {
				StatsHelper.recordEvent(fragment.getActivity(), "chezhu_activity_detail_page_pv", TopicFragment.pageFrom);
			}
		}
		StatsHelper.recordEvent(fragment.getActivity(), "chezhu_club_detail_page_pv", "TopicFragment");
	}
}
