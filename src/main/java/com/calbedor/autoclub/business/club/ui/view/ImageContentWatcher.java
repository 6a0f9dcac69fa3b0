/*
 * Copies the text typed into an image item's field into its PublishEntity as the text changes. The
 * before and after hooks do nothing.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class ImageContentWatcher implements TextWatcher
{
	final PublishAdapter adapter;
	final PublishEntity entity;
	ImageContentWatcher(PublishAdapter adapter, PublishEntity entity){
		this.adapter = adapter;
		this.entity = entity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public  void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Edits that arrive while adapter.editable is false are not written, so the entity keeps
		// its previous content.
		if (adapter.editable) {
			entity.setContent(s.toString());
		}
	}
}
