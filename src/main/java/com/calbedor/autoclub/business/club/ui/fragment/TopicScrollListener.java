/*
 * Listens to page changes in the topic's multi-web-view container and hands each new page to the
 * fragment's updatePageButtons; page text changes and selections are ignored.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import com.calbedor.autoclub.common.view.AHMultipleWebViewContainer;

class TopicScrollListener implements AHMultipleWebViewContainer.PageChangeListener {

	final TopicFragment fragment;

	TopicScrollListener(TopicFragment topicFragment) {
		fragment = topicFragment;
	}

	@Override
	public void onPageTextChanged(int page, int pageCount) {

	}

	@Override
	public void onPageSelected(int page) {
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		fragment.updatePageButtons(page);
	}
}
