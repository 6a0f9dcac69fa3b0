/*
 * Shows a confirm dialog when an image row's delete icon is tapped; removal happens only in
 * ImageDeleteConfirmListener on confirm, which reaches the adapter through this listener's adapter
 * field.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.DialogUtil;

class ImageDeleteClickListener implements View.OnClickListener {
	final PublishAdapter adapter;
	private final PublishEntity entity;

	ImageDeleteClickListener(PublishAdapter adapter, PublishEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showConfirmDialog(adapter.context, "", "是否确认删除？", new ImageDeleteConfirmListener(this, entity));
	}
}
