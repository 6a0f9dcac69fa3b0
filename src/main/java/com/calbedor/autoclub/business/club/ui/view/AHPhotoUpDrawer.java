/*
 * Bottom drawer showing a single-choice option list with a cancel text below it. initView inflates
 * the layout into the drawer, sets up the list and routes cancel clicks to onClick. The list's
 * adapter, item click listener and checked item are set from outside through thin wrappers.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.ui.adapter.OptionAdapter;
import com.calbedor.autoclub.common.view.AHUpDrawer;

public class AHPhotoUpDrawer extends AHUpDrawer implements View.OnClickListener {

	private ListView listView;
	/** 点击取消，隐藏窗口 */
	private TextView cancelView;

	public AHPhotoUpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AHPhotoUpDrawer(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 初始化视图
	 * @param context
	 */
	private void initView(Context context) {
		// The base drawer's own cancel button is turned off; the cancel text from the inflated
		// layout takes its place.
		setCancelButtonEnable(false);
		View rootView = View.inflate(context, R.layout.club_photo_video_dialog, null);
		addDrawerChildView(rootView);
		listView = (ListView) rootView.findViewById(R.id.lv_photo_item);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cancelView = (TextView) rootView.findViewById(R.id.photo_item_cancel);
		cancelView.setOnClickListener(this);
	}

	public int getCheckItemPosition() {
		// Returns ListView.INVALID_POSITION when no item is checked.
		return listView.getCheckedItemPosition();
	}

	public void setItemChecked(int position) {
		// In single choice mode, checking one item unchecks the one checked before.
		listView.setItemChecked(position, true);
	}

	public void setListAdapter(OptionAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public int getListCount() {
		return listView.getCount();
	}

	@Override
	public void onClick(View v) {
		// Hides with animation only when visible, then still hands the click to the base class.
		if (this.isDrawerVisible()) {
			this.hideAnimated();
		}
		super.onClick(v);
	}
}
