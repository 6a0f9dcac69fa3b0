/*
 * Side drawer showing a single-choice list of ChooseEntity items under a title. The drawer owns
 * one list instance, bound to the adapter in initView; setList copies new items into it and
 * notifies the adapter, so the adapter never needs rebinding. Item clicks go straight to a
 * listener set on the ListView.
 */
package com.calbedor.autoclub.business.club.ui.view;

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

/**
 * 论坛栏目列表侧滑视图
 */
public class ClubListDrawer extends AHMainDrawer {

	/** 列表视图 */
	private ListView listView;
	/** 列表的数据集合 */
	private List<ChooseEntity> chooseList;
	/** 列表的适配器 */
	private ChooseListAdapter adapter;
	/** 标题名称 */
	private String titleName = "分论坛";

	public ClubListDrawer(Context context) {
		super(context);
		initView();
	}

	public ClubListDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ClubListDrawer(Context context, String titleTxt) {
		super(context);
		initView();
		// Sets only the visible title text; titleName, which getTitleName returns, keeps its
		// default.
		this.setTitleText(titleTxt);
	}

	private void initView() {
		listView = (ListView) findMainViewById(R.id.ah_list_drawer_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Created once and never replaced; getList returns this live list, so changes made through
		// it show after the next adapter refresh.
		chooseList = new ArrayList<ChooseEntity>();
		adapter = new ChooseListAdapter(context, false);
		adapter.setListView(listView);
		adapter.setList(chooseList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDrawerShown() {
		super.onDrawerShown();
	}

	@Override
	public String getTitleName() {
		return titleName;
	}

	@Override
	public View getMainView() {
		return View.inflate(context, R.layout.ah_list_drawer, null);
	}

	@Override
	public View getSubView() {
		return null;
	}

	@Override
	public void setupContent() {
	}

	@Override
	public void setupSubContent() {
	}

	@Override
	public void setupThirdContent() {
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/**
	 * 设置列表数据
	 * @param typesList
	 */
	public void setList(List<ChooseEntity> typesList) {
		// Clearing and refilling keeps the same list object the adapter holds.
		chooseList.clear();
		chooseList.addAll(typesList);
		adapter.notifyDataSetChanged();
	}

	public List<ChooseEntity> getList() {
		return chooseList;
	}

	@Override
	public void onDrawerDismissed() {
	}
	
	/**
	 * 设置标题
	 * @param titleName 标题名称
	 */
	public void setTitleName(String titleName) {
		this.titleName = titleName;
		// Updates both the stored name returned by getTitleName and the visible title text.
		setTitleText(titleName);
	}
}
