/*
 * List adapter that shows each serie club as a single TextView holding its series name.
 */
package com.calbedor.autoclub.common.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.SerieClubEntity;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

class SerieClubAdapter extends BaseListAdapter<SerieClubEntity> {

	public SerieClubAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		// Recycled rows are reused as they are, and only new rows are inflated and given the
		// selector background. The layout's root must be a TextView, or the cast fails.
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_keyword_list_item, parent, false);
			view.setBackgroundResource(R.drawable.list_item_common_selector);
		} else {
			view = (TextView) convertView;
		}
		SerieClubEntity club = getItem(position);
		view.setText(club.bbsseriesname);
		return view;
	}

}
