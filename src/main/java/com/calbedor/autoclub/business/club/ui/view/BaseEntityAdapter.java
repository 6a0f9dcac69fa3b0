package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.view.View;

/**
 * Adapter of a LinearList: one view per item, built or rebound by position.
 */
public abstract class BaseEntityAdapter {
	protected Context context;

	public BaseEntityAdapter(Context context) {
		this.context = context;
	}

	public abstract Object getItem(int position);

	public abstract int getCount();

	public int getItemViewType(int position) {
		return 0;
	}

	public abstract View getView(int position, View convertView);
}
