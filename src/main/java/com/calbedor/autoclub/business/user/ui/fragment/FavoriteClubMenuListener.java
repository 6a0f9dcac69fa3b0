/*
 * Handles taps on a favorite club row's swipe menu. The cancel-favorite item starts an
 * AccountIntRequestTask for the signed-in member and that row's entity id, reports to
 * fragment.callback, and logs a delete event.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountIntRequestTask;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class FavoriteClubMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final FavoriteClubFragment fragment;

	FavoriteClubMenuListener(FavoriteClubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		fragment.adapter.getItem(position);
		// The title must match the menu item's title exactly, newline included; any other item
		// falls to default and does nothing.
		switch (menu.getMenuItem(index).getTitle()) {
		case "取消\n收藏":
			FavoritesBaseEntity entity = fragment.adapter.getEntity(position);
			// Passes 8 where the topic listener passes 1 for the same kind of request.
			AccountIntRequestTask task = new AccountIntRequestTask(
					8,
					MyApplication.getInstance2().getOwnerInfo()
							.getMemberId(), entity.getId(),
					fragment.callback);
			task.execute("");
			UmengEventTracker.trackEvent("v101_userCenter_collected","个人中心-我的收藏-论坛_删除");
			break;
		default:
			break;
		}
	}
}
