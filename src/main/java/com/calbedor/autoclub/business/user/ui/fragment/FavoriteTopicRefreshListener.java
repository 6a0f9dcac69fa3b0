/*
 * Feeds the favorite-topics list in the same shape as the club list. The load methods fetch a page
 * with FavoriteTopicRequest into the fragment's collectionEntity. The complete methods call
 * fillData, then log a page view and an analytics event. Load-more asks for listView.pageNo + 1.
 * An ApiException clears collectionEntity and the list's dataList before showException runs, so
 * nothing from an earlier page remains in those fields.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.FavoriteClubRequest;
import com.calbedor.autoclub.business.user.request.FavoriteTopicRequest;
import com.calbedor.autoclub.common.analytics.StatsReporter;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHListView;

class FavoriteTopicRefreshListener implements AHListView.DataListener {
    final FavoriteTopicFragment fragment;

    FavoriteTopicRefreshListener(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }

    public void beginListData(AHListView listView) {
    }

    public void onRefreshListData(AHListView listView) {
        try {
            // A refresh always asks for page 1, through FavoriteTopicRequest.
            FavoriteTopicRequest request = new FavoriteTopicRequest(MyApplication.getAppContext(), 1, 20, 1, null);
            this.fragment.collectionEntity = request.load(false, false);
            return;
        }
        catch(ApiException e) {
            // Reached only when load throws; a load that returns null leaves collectionEntity null
            // without clearing dataList or showing an error.
            this.fragment.collectionEntity = null;
            this.fragment.listView.dataList = null;
            e.printStackTrace();
            this.fragment.showException(e);
        }
    }

    public void onRefreshListDataComplete(AHListView listView) {
        this.fragment.fillData();
        // Only refresh completion updates the error layout; load-more completion skips it.
        this.fragment.updateErrorLayout();
        // getActivity() is null once the fragment is detached, so the page-view record is skipped
        // then, while the event below is still sent.
        if(this.fragment.getActivity() != null) {
            StatsReporter.recordPageStart(this.fragment.getActivity(), "chezhu_my_collection_page_pv", "FavoriteTopicFragement");
        }

        UmengTracker.trackEventWithParam("v101_userCenter_collected", "个人中心-我的收藏-帖子_下拉刷新");
    }

    public void onLoadMoreListData(AHListView listView) {
        // pageNo is read at the moment loading starts: at pageNo 2 this requests page 3.
        FavoriteTopicRequest request = new FavoriteTopicRequest(MyApplication.getAppContext(), this.fragment.listView.pageNo + 1, 20, 1, null);
        try {
            this.fragment.collectionEntity = request.load(false, false);
        }
        catch(ApiException e) {
            this.fragment.collectionEntity = null;
            this.fragment.listView.dataList = null;
            e.printStackTrace();
            this.fragment.showException(e);
        }
    }

    public void onLoadMoreListDataComplete(AHListView listView) {
        this.fragment.fillData();
        if(this.fragment.getActivity() != null) {
            StatsReporter.recordPageStart(this.fragment.getActivity(), "chezhu_my_collection_page_pv", "FavoriteTopicFragement");
        }

        UmengTracker.trackEventWithParam("v101_userCenter_collected", "个人中心-我的收藏-帖子_上拉加载");
    }
}
