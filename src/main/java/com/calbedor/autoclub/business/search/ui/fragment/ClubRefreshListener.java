/*
 * Reloads the first page of club results for SearchClubFragment; resetting pageIndex makes the
 * following showResult replace the list rather than append to it.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;
import com.calbedor.autoclub.business.search.request.SearchClubRequest;
import com.calbedor.autoclub.common.exception.ApiException;

class ClubRefreshListener implements RefreshFrameLayout.OnRefreshListener {
    final SearchClubFragment fragment;

    ClubRefreshListener(SearchClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshComplete() {
        fragment.showResult();
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        SearchClubRequest request = new SearchClubRequest(MyApplication.getAppContext(), fragment.keyword, 1, 20);
        try {
            fragment.result = request.execute();
        } catch (ApiException e) {
            // On failure the exception is only printed and result is left as it was for showResult
            // to handle.
            e.printStackTrace();
        }
    }
}
