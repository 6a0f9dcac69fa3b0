/*
 * Deletes one message when the bottom menu's delete button is pressed, then closes the menu that
 * showMessageMenu opened.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.view.View;

import com.calbedor.autoclub.common.view.BottomPopupWindow;

class PrivateLetterDeleteListener implements View.OnClickListener {

	final PrivateLetterMessageAdapter adapter;
	final PrivateLetterMessageEntity entity;
	final BottomPopupWindow dialog;
	
	PrivateLetterDeleteListener(final PrivateLetterMessageAdapter adapter, final PrivateLetterMessageEntity entity, final BottomPopupWindow dialog) {
		this.adapter = adapter;
		this.entity = entity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Removes by equality from the adapter's own list, so the first equal entity goes;
		// notifying afterwards makes the list redraw without it.
		adapter.entities.remove(entity);
        adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
