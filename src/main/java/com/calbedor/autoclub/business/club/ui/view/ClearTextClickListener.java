/*
 * Handles a tap on a text item's clear button. When the adapter holds one entity or none, the
 * field is simply emptied and the item stays. Otherwise a confirmation dialog is shown, and its
 * listener removes this entity from the adapter.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.view.View;
import android.widget.EditText;

import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.image.DialogUtil;

class ClearTextClickListener implements View.OnClickListener
{
	final PublishAdapter adapter;
	final EditText editText;
	final PublishEntity entity;
	
	ClearTextClickListener(PublishAdapter adapter, EditText text, PublishEntity entity){
		this.adapter = adapter;
		this.editText = text;
		this.entity = entity;
	}
	@Override
	public void onClick(View view)
	{
		if (adapter.entities.size() <= 1) {
			editText.setText("");
		} else {
			DialogUtil.showDialog(adapter.context, "", "是否确认删除？",
					new ClearTextConfirmListener(this));

		}
	}
}
