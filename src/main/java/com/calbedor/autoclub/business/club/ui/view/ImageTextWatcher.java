/*
 * Text watcher for a row that has a thumbnail. It copies typed text into the entity while the
 * adapter is editable, and after each change it hides the thumbnail when the adapter holds at most
 * one entity and the field is empty.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class ImageTextWatcher implements TextWatcher {
	final PublishAdapter adapter;
	private final PublishEntity entity;
	private final ImageView thumbImg;

	ImageTextWatcher(PublishAdapter adapter, PublishEntity entity, ImageView thumbImg) {
		this.adapter = adapter;
		this.entity = entity;
		this.thumbImg = thumbImg;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(adapter.editable) {
			entity.setContent(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, erasing the text of a single row hides the image, but with two rows the
		// image stays visible even when the field is empty.
		if(adapter.entities.size() <= 1 && s.length() == 0)
			thumbImg.setVisibility(View.GONE);
		else
			thumbImg.setVisibility(View.VISIBLE);
	}
}
