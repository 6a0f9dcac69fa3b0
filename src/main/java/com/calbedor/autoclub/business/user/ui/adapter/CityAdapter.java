/*
 * Lists the cities of one province as plain text rows, each using the shared area list item layout
 * through a view holder.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.AreaEntity;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private List<AreaEntity.Citys> cities;
	private Context context;
	
	public CityAdapter(Context context, List<AreaEntity.Citys> cities){
		this.context=context;
		this.cities=cities;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getCity for a position.
		return cities==null?0:cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}
	
	public AreaEntity.Citys getCity(int position){
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		// The holder is stored as the view's tag on first inflate and read back when the list view
		// recycles the row.
		if(convertView == null){
			holder=new CityViewHolder();
			convertView=View.inflate(context, R.layout.user_choose_area_list_item, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.user_choose_area_list_item_text);
			convertView.setTag(holder);
		}else{
			holder=(CityViewHolder) convertView.getTag();
		}
		AreaEntity.Citys city=getCity(position);
		holder.nameView.setText(city.getCityName());
		return convertView;
	}

	 private static class CityViewHolder {
		 TextView nameView;
	 }
}
