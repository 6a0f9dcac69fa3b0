/*
 * Long-press handler for the private letter list that does nothing but return true, which consumes
 * every long click so no further long-press handling runs.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class PrivateLetterLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final PrivateLetterListFragment fragment;

	PrivateLetterLongClickListener(PrivateLetterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return true;
	}
}
