/*
 * Builds the single swipe-menu item shown on a favorite topic row: a cancel-favorite button 90 dp
 * wide, converted to pixels, with white size-18 text on the textcolor08 background.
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

class FavoriteTopicMenuCreator implements SwipeMenuCreator {
	final FavoriteTopicFragment fragment;

	FavoriteTopicMenuCreator(FavoriteTopicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem item = new SwipeMenuItem(
				MyApplication.getAppContext());
		item.setBackground(new ColorDrawable(fragment.getResources().getColor(
				R.color.textcolor08)));
		item.setWidth(DensityUtil.dip2px(MyApplication.getAppContext(), 90.0F));
		// FavoriteTopicMenuListener switches on this exact title, newline included, so changing it
		// here without changing the listener makes the button do nothing.
		item.setTitle("取消\n收藏");
		item.setTitleSize(18);
		item.setTitleColor(Color.WHITE);
		menu.addMenuItem(item);
	}
}
