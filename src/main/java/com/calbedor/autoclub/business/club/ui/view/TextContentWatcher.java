/*
 * Keeps a text item's PublishEntity content in step with its field, and shows or hides the item's
 * delete button after each change.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class TextContentWatcher implements TextWatcher
{
	final PublishAdapter adapter;
	final ImageView deleteButton;
	final PublishEntity entity;
	TextContentWatcher(PublishAdapter adapter, PublishEntity entity, ImageView deleteButton){
		this.adapter = adapter;
		this.entity = entity;
		this.deleteButton = deleteButton;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button is hidden only when the field is empty and the adapter holds at most one
		// entity, for example size 1 with empty text. With two entities it stays visible even when
		// the text is empty.
		if ((this.adapter.entities.size() <= 1) && (s.length() == 0))
		{
			this.deleteButton.setVisibility(View.GONE);
			return;
		}
		this.deleteButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.adapter.editable) {
			entity.setContent(s.toString());
		}
	}
}
