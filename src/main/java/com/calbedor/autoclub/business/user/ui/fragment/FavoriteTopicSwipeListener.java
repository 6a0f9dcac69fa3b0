/*
 * Turns a swipe-menu tap on a favorite topic into a removal request. It reads the item at the
 * tapped position from the fragment's adapter and sends its id with the current member id through
 * CarSeriesTask. The outcome goes to the fragment's resultCallback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.CarSeriesTask;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class FavoriteTopicSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {
    final FavoriteTopicFragment fragment;

    FavoriteTopicSwipeListener(FavoriteTopicFragment fragment) {
        this.fragment = fragment;
    }

    public void onMenuItemClick(int position, com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu menu, int index) {
        FavoritesBaseEntity entity = this.fragment.adapter.getItem(position);
        // Exact string match, line break included; any other menu title falls through and nothing
        // happens.
        switch(menu.getMenuItem(index).getTitle()) {
            case "取消\n收藏": {
                entity = this.fragment.adapter.getItem(position);
                // The first argument is 1 here while the club list passes 8; the task receives one
                // empty string as its parameter.
                new CarSeriesTask(1, MyApplication.getInstance().getOwner().getMemberId(), entity.getId(), this.fragment.resultCallback).execute(new String[]{""});
                UmengTracker.trackEventWithParam("v101_userCenter_collected", "个人中心-我的收藏-帖子_删除");
                break;
            }
        }
    }
}
