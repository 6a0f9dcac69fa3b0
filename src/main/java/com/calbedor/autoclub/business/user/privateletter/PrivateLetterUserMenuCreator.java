/*
 * Builds the swipe menu for each conversation row with a single delete item: background from
 * R.color.textcolor08, a width of 90 dp converted to pixels for the device density, title size 18
 * and white text.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuItem;

class PrivateLetterUserMenuCreator implements SwipeMenuCreator {
    final PrivateLetterUserActivity activity;

    PrivateLetterUserMenuCreator(PrivateLetterUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplication.getAppContext());
        deleteItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.textcolor08)));
        deleteItem.setWidth(com.calbedor.autoclub.common.image.DensityUtil.dip2px(MyApplication.getAppContext(), 90.0f));
        // The title doubles as the action identifier: PrivateLetterUserMenuItemListener switches
        // on this exact string, so changing one requires changing the other.
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
