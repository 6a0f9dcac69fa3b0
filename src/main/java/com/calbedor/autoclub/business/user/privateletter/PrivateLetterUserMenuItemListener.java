/*
 * Routes swipe-menu taps by the tapped item's title: the delete title opens the activity's delete
 * confirmation for that row's entity, and any other title does nothing.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class PrivateLetterUserMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {
    final PrivateLetterUserActivity activity;

    PrivateLetterUserMenuItemListener(PrivateLetterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        PrivateLetterUserEntity item = activity.adapter.getItem(position);
        // A null title would make the String switch throw NullPointerException.
        switch (menu.getMenuItem(index).getTitle()) {
            case "删除":
                activity.showDeleteConfirm(item);
                break;
        }
    }
}
