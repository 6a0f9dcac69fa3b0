/*
 * Opens a drop-down of two verification options under a car's arrow icon, or shows an error toast
 * instead when the tagged CarEntity is not allowed to verify. The arrow switches to its up icon
 * while the popup is open, and a PopupDismissListener puts it back. One VerifyOptionClickListener
 * serves both options and holds the popup so it can close it.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.image.DensityUtil;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

class CarVerifyPopupListener implements View.OnClickListener {
	final MyCarAdapter owner;

	CarVerifyPopupListener(MyCarAdapter adprt) {
		this.owner = adprt;
	}

	@Override
	public void onClick(View v) {
		CarEntity entity = (CarEntity) v.getTag();
		if (entity == null) {
			return;
		}

		if (!entity.isallow) {
			ToastUtils.showToast(owner.context,
					owner.context.getString(R.string.has_related_verify),
					AHToast.ToastState.ERROR);
			return;
		}
		// The clicked view must be the arrow ImageView itself, because its icon is swapped in
		// place.
		ImageView arrow = (ImageView) v;
		// 设置箭头图标
		arrow.setImageResource(R.drawable.club_child_topic_btn_up_black);

		// 加载布局
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		View layout = inflater.inflate(R.layout.my_car_verify_option, null);
		PopupWindow pop = MyApplication.createPopupWindow(layout,
				LayoutParams.WRAP_CONTENT);
		pop.setOnDismissListener(new PopupDismissListener(this, arrow));

		VerifyOptionClickListener listener = new VerifyOptionClickListener(
				this, pop, entity);
		layout.findViewById(R.id.my_car_verify_option1).setOnClickListener(
				listener);
		layout.findViewById(R.id.my_car_verify_option2).setOnClickListener(
				listener);

		// The negative vertical offset, converted from dp to pixels, pulls the popup 18 dp up
		// toward the anchor.
		pop.showAsDropDown(v, 0, DensityUtil.dpToPx(owner.context, -18.0F));

	}
}
