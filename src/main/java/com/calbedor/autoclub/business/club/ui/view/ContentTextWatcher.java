/*
 * Copies the text of a row's edit field into its PublishEntity as the user types, but only while
 * the adapter's editable flag is set; the before and after callbacks do nothing.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.calbedor.autoclub.business.club.bean.PublishEntity;

class ContentTextWatcher implements TextWatcher {
	final PublishAdapter adapter;
	private final PublishEntity entity;

	ContentTextWatcher(PublishAdapter adapter, PublishEntity entity) {
		this.adapter = adapter;
		this.entity = entity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(adapter.editable) {
			// Stores the whole current text, not just the changed span.
			entity.setContent(s.toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
