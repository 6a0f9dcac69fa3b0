/*
 * Handles a row's delete button. When the adapter holds one entity or fewer, it only empties the
 * text field. Otherwise it asks for confirmation and hands the entity to DeleteConfirmListener2,
 * which removes it.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;
import android.widget.EditText;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.util.DialogUtil;

class DeleteClickListener implements View.OnClickListener {
	final PublishAdapter adapter;
	private final PublishEntity entity;
	private final EditText text;

	DeleteClickListener(PublishAdapter adapter, EditText text, PublishEntity entity) {
		this.adapter = adapter;
		this.text = text;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		// The last remaining row is never removed this way, only cleared.
		if(adapter.entities.size() <= 1)
			text.setText("");
		else {
			DialogUtil.showConfirmDialog(adapter.context, "", "是否确认删除？", new DeleteConfirmListener2(this, entity));
		}
	}
}
