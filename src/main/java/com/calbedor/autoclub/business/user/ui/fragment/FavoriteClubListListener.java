/*
 * Feeds the fragment's paged list of favorite clubs. The two load callbacks fetch a page through
 * FavoriteClubRequest into fragment.favoriteList, and the matching Complete callbacks stop the
 * loading indicator and record analytics. Refresh requests page 1, while load-more requests the
 * list view's pageNo plus one with the other arguments unchanged.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.request.FavoriteClubRequest;
import com.calbedor.autoclub.common.analytics.StatsHelper;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.view.AHListView;

/**
 * 论坛收藏列表
 */
class FavoriteClubListListener implements AHListView.DataListener {
	final FavoriteClubFragment fragment;

	FavoriteClubListListener(FavoriteClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beginListData(AHListView list) {
	}

	@Override
	public void onRefreshListData(AHListView list) {
		try {
			// A pull-down refresh starts over at page 1, however many pages were loaded before.
			FavoriteClubRequest fsr = new FavoriteClubRequest(
					MyApplication.getAppContext(), 1,
					20, 2, null);
			fragment.favoriteList = fsr.load(false, false);
		} catch (ApiException e) {
			// On an API failure, both the fetched page and the list view's own data are set to
			// null before the error is shown.
			fragment.favoriteList = null;
			fragment.listView.dataList = null;
			e.printStackTrace();
			fragment.showException(e);
		}
	}

	@Override
	public void onRefreshListDataComplete(AHListView list) {
		fragment.stopLoading();
		// Only the refresh path calls refreshAdapter here; the load-more completion just stops
		// loading.
		fragment.refreshAdapter();
		// The page-view event needs an attached activity, so it is skipped when there is none,
		// while the tracker event below is sent either way.
		if (fragment.getActivity() != null) {
			StatsHelper
					.recordEvent(fragment.getActivity(),
							"chezhu_my_collection_page_pv", "FavoriteBbsFragement");
		}
		UmengEventTracker.trackEvent("v101_userCenter_collected","个人中心-我的收藏-论坛_下拉刷新");
	}

	@Override
	public void onLoadMoreListData(AHListView list) {
		// With pageNo at 3, this asks for page 4.
		FavoriteClubRequest fsr = new FavoriteClubRequest(
				MyApplication.getAppContext(), fragment.listView.pageNo + 1,
				20, 2, null);
		try {
			fragment.favoriteList = fsr.load(false, false);
		} catch (ApiException e) {
			fragment.favoriteList = null;
			fragment.listView.dataList = null;
			e.printStackTrace();
			fragment.showException(e);
		}
	}

	@Override
	public void onLoadMoreListDataComplete(AHListView list) {
		fragment.stopLoading();
		if (fragment.getActivity() != null) {
			StatsHelper
					.recordEvent(fragment.getActivity(),
							"chezhu_my_collection_page_pv", "FavoriteBbsFragement");
		}
		UmengEventTracker.trackEvent("v101_userCenter_collected","个人中心-我的收藏-论坛_上拉加载");
	}
}
