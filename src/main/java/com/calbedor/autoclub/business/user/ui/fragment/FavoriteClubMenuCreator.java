/*
 * Builds the swipe menu for each row of a favorite-club list. Every menu gets exactly one item: a
 * 90dp-wide button with a colored background and a white two-line title of size 18. The fragment
 * is used only to resolve the background color from its resources.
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

class FavoriteClubMenuCreator implements SwipeMenuCreator
{

    final FavoriteClubFragment fragment;

    FavoriteClubMenuCreator(FavoriteClubFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu)
    {
        SwipeMenuItem item = new SwipeMenuItem(MyApplication.getAppContext());
        // The color comes from the fragment's resources, so the fragment must be attached when a
        // menu is created.
        item.setBackground(new ColorDrawable(fragment.getResources().getColor(R.color.textcolor08)));
        item.setWidth(DensityUtil.dp2px(MyApplication.getAppContext(), 90.0F));
        item.setTitle("取消\n收藏");
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }

}
