/*
 * Reloads topic results from offset 0 for SearchTopicFragment; resetting pageIndex first makes the
 * following showResult replace the list and rewrite the header count.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.search.request.SearchTopicRequest;
import com.calbedor.autoclub.common.exception.ApiException;

class TopicRefreshListener implements RefreshFrameLayout.OnRefreshListener {
    final SearchTopicFragment fragment;

    TopicRefreshListener(SearchTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshComplete() {
        fragment.showResult();
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        SearchTopicRequest request = new SearchTopicRequest(MyApplication.getAppContext(), fragment.keyword, 0, 20);
        try {
            fragment.result = request.execute();
        } catch (ApiException e) {
            // A failed request is only printed; result is left as it was, and showResult decides
            // the list state from that.
            e.printStackTrace();
        }
    }
}
