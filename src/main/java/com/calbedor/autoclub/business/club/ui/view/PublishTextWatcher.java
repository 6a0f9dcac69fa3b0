/*
 * Copies a video row's edited text into its entity on every change, but only while the adapter's
 * editable flag is true. The entity is what the conversion task serializes into the draft, so it
 * holds the latest text; the before and after callbacks do nothing.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class PublishTextWatcher implements TextWatcher {
	final PublishAdapter adapter;
	private final PublishEntity entity;

	PublishTextWatcher(PublishAdapter adapter, PublishEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
							  int before, int count) {
		if (adapter.editable)
			entity.setContent(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
								  int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
