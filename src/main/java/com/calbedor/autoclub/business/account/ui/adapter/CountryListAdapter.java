/*
 * Backs a country-picker list by binding each ChooseEntity to a recycled row, with its name and a
 * "( +id )" code. Checked rows get the theme colour and a visible check marker. Every row click
 * goes back to this adapter, which looks up the clicked entity by name, makes it the only checked
 * one, redraws and hands it to the listener. The list has no default, so setEntities must run
 * before the adapter is shown.
 */
package com.calbedor.autoclub.business.account.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.ui.view.CountryNumDrawer;
import com.calbedor.autoclub.common.bean.ChooseEntity;

import java.util.List;

public class CountryListAdapter extends BaseAdapter implements View.OnClickListener {

	public class ViewHolder {
		public TextView countryName;
		public TextView countryCode;
		public TextView checkStatus;
	}

	public CountryListAdapter(Context context) {
		this.context = context;
	}
 
 
	@Override
	public int getCount() {

		return entities.size();
	}

	 
	@Override
	public Object getItem(int position) {

		return entities.get(position);
	}

 
	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated once and its three views are cached in a ViewHolder tag, so
		// recycled rows skip the findViewById lookups.
		if(null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.common_country_list_item, parent, false);
			vh = new ViewHolder();
			vh.countryName = (TextView)convertView.findViewById(R.id.common_country_list_item_country_name);
			vh.countryCode = (TextView)convertView.findViewById(R.id.common_country_list_item_country_code);
			vh.checkStatus = (TextView)convertView.findViewById(R.id.common_country_list_item_country_check_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		vh.countryName.setText(entities.get(position).getName());
		vh.countryCode.setText("( +" + entities.get(position).getId() + " )");
		// The click handler gets only the row view, not its position, so the entity name is stored
		// here for onClick to read back.
		vh.countryCode.setTag(entities.get(position).getName());
		if(entities.get(position).isChecked()) {
			vh.countryName.setTextColor(context.getResources().getColor(R.color.main_theme));
			vh.countryCode.setTextColor(context.getResources().getColor(R.color.main_theme));
			vh.checkStatus.setVisibility(View.VISIBLE);
		} else {
			vh.countryName.setTextColor(context.getResources().getColor(R.color.textcolor03));
			vh.countryCode.setTextColor(context.getResources().getColor(R.color.textcolor10));
			vh.checkStatus.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(this);
		return convertView;
	}

	public void setEntities(List<ChooseEntity> entities) {
		this.entities = entities;
	}
	
	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	/**
	 * 实现类，响应按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		String name = v.findViewById(R.id.common_country_list_item_country_code).getTag().toString();

		ChooseEntity entity = null;
		// Matching is by name. If two entities share a name, both end up checked and the last one
		// is reported. If none matches, all are unchecked and the listener receives null.
		for(int i = 0 ;i < entities.size(); i++) {
			if(name.equals(entities.get(i).getName())) {
				entities.get(i).setChecked(true);
				entity = entities.get(i);
			} else {
				entities.get(i).setChecked(false);
			}
		}
		// The entities are changed in place, so redrawing re-applies the checked colours and
		// marker to the visible rows.
		notifyDataSetChanged();

		if (null != listener) {
			listener.onItemClick(v, entity);
		}
	}

	public CountryNumDrawer.ItemClickListener getListener() {
		return listener;
	}

	public void setListener(CountryNumDrawer.ItemClickListener listener) {
		this.listener = listener;
	}

	private Context context;
	/**
	 * This holds the caller's list, so checked flags set in onClick are visible to whoever passed
	 * it in.
	 */
	List<ChooseEntity> entities;
	private ListView listView;
	private CountryNumDrawer.ItemClickListener listener;
}
