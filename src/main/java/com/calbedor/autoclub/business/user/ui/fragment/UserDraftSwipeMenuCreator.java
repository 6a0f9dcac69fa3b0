/*
 * Builds the swipe menu for each row of the draft list. The menu holds one delete item with the
 * fragment's textcolor08 background, a width of 90 dp converted to pixels, white title text of
 * size 18, and a two-line title.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DensityUtil;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuCreator;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuItem;

class UserDraftSwipeMenuCreator implements SwipeMenuCreator {
    final UserDraftFragment fragment;

    UserDraftSwipeMenuCreator(UserDraftFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title string is also the value UserDraftSwipeMenuItemListener switches on. If it changes
     * here but not in that case label, swiping the item does nothing.
     */
    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplication.getAppContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.textcolor08)));
        // set item width
        deleteItem.setWidth(DensityUtil.dipToPx(MyApplication.getAppContext(), 90.0F));
        //"删除\n草稿"
        deleteItem.setTitle("\u5220\u9664\n\u8349\u7a3f");
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
    }

}
