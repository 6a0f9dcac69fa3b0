/*
 * Fetches the next page of club results for SearchClubFragment and hands it over through the
 * fragment's result field, which showResult then renders before advancing pageIndex.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.search.request.SearchClubRequest;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AutoLoadMoreListView;

class ClubLoadMoreListener implements AutoLoadMoreListView.LoadMoreListener {
    final SearchClubFragment fragment;

    ClubLoadMoreListener(SearchClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreData() {
        // pageIndex counts pages already shown, so after the first page (pageIndex 1) this asks
        // for page 2 of 20 items.
        SearchClubRequest request = new SearchClubRequest(MyApplication.getAppContext(), fragment.keyword, fragment.pageIndex + 1, 20);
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
