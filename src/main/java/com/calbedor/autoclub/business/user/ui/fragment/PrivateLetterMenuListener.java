/*
 * Handles taps on a private letter row's swipe menu. The delete item takes the adapter's entity at
 * that position and asks the fragment to show the delete confirmation, so no request is sent from
 * here.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuItem;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class PrivateLetterMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final PrivateLetterListFragment fragment;

	PrivateLetterMenuListener(PrivateLetterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		PrivateLetterEntity privateLetterEntity = fragment.mAdapter
				.getItem(position);
		SwipeMenuItem item = menu.getMenuItem(index);
		// Other titles fall to default and are ignored.
		switch (item.getTitle()) {
		case "删除":
			fragment.showDeleteDialog(privateLetterEntity);
			break;
		default:
			break;
		}
	}
}
