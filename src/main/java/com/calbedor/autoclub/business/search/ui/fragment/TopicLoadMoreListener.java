/*
 * Fetches more topic results for SearchTopicFragment and passes them through the fragment's result
 * field, which showResult renders and clears.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.search.request.SearchTopicRequest;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;

class TopicLoadMoreListener implements AutoLoadMoreListView.LoadMoreListener {
    final SearchTopicFragment fragment;

    TopicLoadMoreListener(SearchTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreData() {
        // For topics, pageIndex is an item offset, not a page number: after two full batches it is
        // 40, so this asks for 20 items starting at 40.
        SearchTopicRequest request = new SearchTopicRequest(MyApplication.getAppContext(), fragment.keyword, fragment.pageIndex, 20);
        try {
            fragment.result = request.execute();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreDataComplete() {
        fragment.showResult();
    }
}
