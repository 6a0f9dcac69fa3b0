/*
 * Shows a confirm dialog when a video row's delete icon is tapped. DeleteConfirmListener does the
 * removal on confirm and reaches the adapter, with its conversion task, through this listener's
 * adapter field.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.DialogUtil;

class PublishDeleteListener implements View.OnClickListener {
	final PublishAdapter adapter;
	private final PublishEntity entity;

	PublishDeleteListener(PublishAdapter adapter, PublishEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showConfirmDialog(adapter.context, "", "是否确认删除？", new DeleteConfirmListener(this, entity));
	}
}
