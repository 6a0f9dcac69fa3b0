/*
 * A drawer that shows a single-choice list of ChooseEntity items. The ListView, the backing list
 * and its ChooseListAdapter are wired once in initView. Callers then replace the items with
 * setList, react to taps through setOnItemClickListener and read the title through getTitleName.
 * The other drawer hooks are empty overrides or return null.
 */
package com.calbedor.autoclub.business.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.view.AHMainDrawer;
import com.calbedor.autoclub.common.view.singleMultiple.ChooseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderDrawer extends AHMainDrawer {
	private String titleName = "排序方式";
	private ListView listView;
	private List<ChooseEntity> list;
	private ChooseListAdapter adapter;

	public OrderDrawer(Context mContext) {
		super(mContext);
		// initView has to run after super(...) because it uses the inherited context and
		// findMainViewById.
		initView();
	}

	public OrderDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderDrawer(Context context, String titleName) {
		super(context);
		initView();
		setTitleText(titleName);
	}

	private void initView() {
		listView = (ListView) findMainViewById(R.id.ah_list_drawer_list);
		// Single choice mode lets the list keep at most one checked row.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list = new ArrayList<ChooseEntity>();
		adapter = new ChooseListAdapter(context, false);
		adapter.setListView(listView);
		// The adapter holds this same list object, so setList changes it in place rather than
		// replacing it, and the adapter sees the new items.
		adapter.setList(list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDrawerShown() {
		super.onDrawerShown();
	}

	@Override
	public View getMainView() {
		// Inflates the layout that contains the ah_list_drawer_list view that initView looks up.
		return View.inflate(context, R.layout.ah_list_drawer, null);
	}

	@Override
	public void setupSubContent() {
	}

	@Override
	public void setupThirdContent() {
	}

	@Override
	public void setupContent() {
	}

	@Override
	public View getSubView() {
		return null;
	}

	@Override
	public void onDrawerDismissed() {
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}

	/**
	 * Clears first and then copies, so a null newList would throw from addAll after the old items
	 * were already removed.
	 */
	public void setList(List<ChooseEntity> newList) {
		list.clear();
		list.addAll(newList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Returns the live backing list; edits made through it show up only after refresh().
	 */
	public List<ChooseEntity> getList() {
		return list;
	}

	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
		setTitleText(titleName);
	}

	@Override
	public String getTitleName() {
		return titleName;
	}

}
