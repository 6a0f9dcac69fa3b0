/*
 * Applies a topic's reply count to the paging controls: a count of zero or less disables and greys
 * the paging button, any higher count enables it. The count is also turned into a page total for
 * the web view container and the page picker, after which the picker's selection and the page
 * buttons are refreshed from currentPage.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.callback.AccountCallback;
import com.calbedor.autoclub.business.club.bean.TopicReplyCountEntity;

/**
 * 主题帖回复数请求返回
 * 
 */
class TopicReplyCountCallback implements AccountCallback {

	final TopicFragment fragment;

	TopicReplyCountCallback(TopicFragment topicFragment) {
		fragment = topicFragment;
	}

	@Override
	public void onFailure(Object obj, String errMsg) {
		handleFailure((TopicReplyCountEntity) obj, errMsg);
	}

	@Override
	public void onSuccess(Object obj) {
		handleSuccess((TopicReplyCountEntity) obj);
	}

	public void handleSuccess(TopicReplyCountEntity bean) {
		if (fragment.isAdded()) {
			if (bean.getReplyCount() <= 0) {
				fragment.pagingButton.setEnabled(false);
				fragment.pagingButton.setTextColor(fragment.getResources().getColor(R.color.textcolor10));
			} else {
				fragment.pagingButton.setEnabled(true);
				fragment.pagingButton.setTextColor(fragment.getResources().getColor(R.color.textcolor02));
			}
			// 计算总页数
			fragment.totalPages = bean.getReplyCount() % fragment.pageSize == 0 ? bean.getReplyCount() / fragment.pageSize : bean.getReplyCount() / fragment.pageSize + 1;
			fragment.lastPage = bean.getReplyCount();

			// totalPages is the reply count divided by pageSize, rounded up: 45 replies at
			// pageSize 20 give 45 % 20 = 5, so 45 / 20 + 1 = 3 pages; 40 replies give exactly 2; 0
			// replies give 0.
			fragment.webViewContainer.setPageCount(fragment.totalPages);
			// The picker receives the raw reply count and pageSize, not totalPages, and works out
			// its own pages.
			fragment.pagePicker.setPageCount(bean.getReplyCount(), fragment.pageSize);
			fragment.pagePicker.setSelectedPage(fragment.currentPage);
			fragment.updatePageButtons(fragment.currentPage);
		}
	}

	public void handleFailure(TopicReplyCountEntity bean, String errMsg) {
	}
}
