/*
 * Turns a swipe-menu tap on a favorite club into a removal request. It reads the item at the
 * tapped position from the fragment's adapter and sends its id with the current member id through
 * CarSeriesTask. The result goes to the fragment's loadCallback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.task.CarSeriesTask;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class FavoriteClubSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {
    final FavoriteClubFragment fragment;

    FavoriteClubSwipeListener(FavoriteClubFragment fragment) {
        this.fragment = fragment;
    }

    public void onMenuItemClick(int position, com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu menu, int index) {
        FavoritesBaseEntity entity = this.fragment.adapter.getItem(position);
        // Items are matched by their exact title text, line break included, so renaming the menu
        // item stops this branch from running; any other title does nothing.
        switch(menu.getMenuItem(index).getTitle()) {
            case "取消\n收藏": {
                entity = this.fragment.adapter.getItem(position);
                // The first argument is 8 here while the topic list passes 1, and the task gets
                // one empty string as its parameter.
                new CarSeriesTask(8, MyApplication.getInstance().getOwner().getMemberId(), entity.getId(), this.fragment.loadCallback).execute(new String[]{""});
                UmengTracker.trackEventWithParam("v101_userCenter_collected", "个人中心-我的收藏-论坛_删除");
                break;
            }
        }
    }
}
