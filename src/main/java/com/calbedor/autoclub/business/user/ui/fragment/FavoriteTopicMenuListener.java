/*
 * Handles taps on a favorite topic row's swipe menu. The cancel-favorite item looks up the row's
 * entity, starts an AccountIntRequestTask with the signed-in member id and that entity's id, and
 * hands the result to fragment.callback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.AccountIntRequestTask;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class FavoriteTopicMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final FavoriteTopicFragment fragment;

	FavoriteTopicMenuListener(FavoriteTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		fragment.adapter.getItem(position);
		// Matched against the title set by FavoriteTopicMenuCreator; an unmatched title falls to
		// default and nothing happens.
		switch (menu.getMenuItem(index).getTitle()) {
		case "取消\n收藏":
			FavoritesBaseEntity entity = fragment.adapter.getEntity(position);
			AccountIntRequestTask task = new AccountIntRequestTask(
					1,
					MyApplication.getInstance2().getOwnerInfo()
							.getMemberId(), entity.getId(),
					fragment.callback);
			// The row stays in the list here; any later update comes through fragment.callback.
			task.execute("");
			UmengEventTracker.trackEvent("v101_userCenter_collected","个人中心-我的收藏-帖子_删除");
			break;
		default:
			break;
		}
	}
}
