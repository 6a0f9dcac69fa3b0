/*
 * Handles the unfollow tap on a followed car row. It looks up the row's CarEntity, records the row
 * position on the fragment, and starts a GetFocusCarTask with the owner's key, the car's number
 * and the fragment.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.callback.GetFocusCarTask;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.analytics.UmengEventTracker;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenu;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuItem;
import com.calbedor.autoclub.common.view.SwipeMenuListView.SwipeMenuListView;

class OwnnerCarMenuListener implements SwipeMenuListView.OnMenuItemClickListener {
	final OwnnerCarFragment fragment;

	OwnnerCarMenuListener(OwnnerCarFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu,
			int index) {
		CarEntity carEntity = fragment.mCarEntities.get(position);
		// A null entry at that position is ignored and no request is sent.
		if (carEntity == null)
			return;
		SwipeMenuItem item = menu.getMenuItem(index);
		switch (item.getTitle()) {
		case "取消\n关注":
			// Set before the task starts, since the task receives only the fragment and not the
			// position.
			fragment.mNowDeletePosition = position;
			String key = MyApplication.getInstance2().getOwnerInfo().getKey();
			GetFocusCarTask task = new GetFocusCarTask(key,
					carEntity.getCarnum(), fragment);
			task.execute("");
			UmengEventTracker.trackEvent("v101_userCenter_mycars","个人中心-我的车-取消关注");
			break;
		default:
			break;
		}
	}
}
