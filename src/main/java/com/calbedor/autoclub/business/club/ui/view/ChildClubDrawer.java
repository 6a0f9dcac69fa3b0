/*
 * Side drawer listing child forum sections. The caller supplies the entries with setList. Tapping
 * an item dismisses the drawer, checks every entry whose name matches the tapped one and then
 * reports it to OnChildClubSelectedListener. The checked flags live on the ChildClubEntitiy
 * objects themselves, and the adapter is refreshed when they change and whenever the drawer is
 * shown.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.ChildClubEntitiy;
import com.calbedor.autoclub.business.club.ui.adapter.ChildClubAdapter;
import com.calbedor.autoclub.common.view.AHMainDrawer;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛栏目列表视图
 */
public class ChildClubDrawer extends AHMainDrawer implements AdapterView.OnItemClickListener {

	public interface OnChildClubSelectedListener {

		public void onChildClubSelected(ChildClubEntitiy entity, int position);
	}

	private ListView listView;

	private ChildClubAdapter adapter;


	/**
	 * Starts as an empty list so initView, which runs in the constructors after field
	 * initializers, gets a non-null list; setList later replaces the reference with the caller's
	 * list, which the adapter then shares.
	 */
	private List<ChildClubEntitiy> entities = new ArrayList<ChildClubEntitiy>();

	private OnChildClubSelectedListener itemClickListener;

	public ChildClubDrawer(Context context) {
		super(context);
		initView();
	}

	public ChildClubDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setList(List<ChildClubEntitiy> entities) {
		this.entities = entities;
		// Only the first entry is checked; flags already set on other entries are not cleared.
		if (this.entities != null && !this.entities.isEmpty()) {
			this.entities.get(0).setChecked(true);
		}
		adapter.setList(this.entities);
	}

	public void setList(List<ChildClubEntitiy> entities, boolean isFirstChecked) {
		this.entities = entities;
		// With isFirstChecked false, the entries keep whatever checked flags they already carry.
		if (isFirstChecked && this.entities != null && this.entities.size() > 0) {
			this.entities.get(0).setChecked(true);
		}
		adapter.setList(this.entities);
	}

	private void initView() {

		listView = (ListView) findMainViewById(R.id.ah_list_drawer_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		adapter = new ChildClubAdapter(context, entities, false);
		if (entities != null && entities.size() > 0) {
			entities.get(0).setChecked(true);
		}
		adapter.setList(entities);
		adapter.setListView(listView);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 设置选中项
	 * 
	 * @param entity
	 */
	public void setListIndexSelector(ChildClubEntitiy entity) {
		if (entities != null) {
			for (ChildClubEntitiy sn : entities) {
				// Entries are matched by getChildbbsname, so several entries with the same name
				// would all be checked.
				if (sn.getChildbbsname().equals(entity.getChildbbsname())) {
					sn.setChecked(true);
				} else {
					sn.setChecked(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void show() {
		super.show();
		// Rows are redrawn after showing so the check marks match the current flags.
		adapter.notifyDataSetChanged();
	}

	@Override
	public String getTitleName() {
		return "栏目分类";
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

	@Override
	public void onDrawerDismissed() {
	}

	public void setOnItemClickListener(OnChildClubSelectedListener itemListener) {
		this.itemClickListener = itemListener;
	}

	@Override
	public void onItemClick(AdapterView<?> groupsList, View view, int position, long id) {

		ChildClubEntitiy entity = entities.get(position);
		// The drawer is dismissed before the selection is updated and before the listener runs.
		dismiss();
		setListIndexSelector(entity);
		if (itemClickListener != null) {
			itemClickListener.onChildClubSelected(entity, position);
		}
	}
}
