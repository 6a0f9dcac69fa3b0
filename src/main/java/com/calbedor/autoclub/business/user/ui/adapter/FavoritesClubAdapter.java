/*
 * Backs a list of favourite clubs. One list of entities feeds getCount, getItem and getView, and
 * setData, appendData and clear change it and then call notifyDataSetChanged so the list redraws.
 * Each row shows only the club name, through a ClubViewHolder kept as the row view's tag so
 * recycled rows skip the view lookup.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesClubEntity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesClubAdapter extends BaseAdapter {
	
	ArrayList<FavoritesBaseEntity> items;
	Context context;

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}
	
	public FavoritesClubAdapter(Context context) {
		this.context = context;
		items = new ArrayList<FavoritesBaseEntity>();
	}

	/**
	 * The given list is kept, not copied, so later setData, appendData and clear also change the
	 * caller's list; null is replaced by an empty list.
	 */
	public FavoritesClubAdapter(Context ctx, ArrayList<FavoritesBaseEntity> data) {
		this.context = ctx;
		items = data;
		
		if (items == null) {
			items = new ArrayList<FavoritesBaseEntity>();
		}
	}
	
	public List<FavoritesBaseEntity> getItems(){
		return items;
	}

	
	@Override
	public int getCount() {
		return items.size();
	}


	public FavoritesBaseEntity getEntity(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Accepts FavoritesClubEntity lists and stores them as FavoritesBaseEntity; a null list just
	 * empties the adapter.
	 */
	public void setData(List<FavoritesClubEntity> data) {
		items.clear();
		if (data != null)
			items.addAll(data);
		
		notifyDataSetChanged();
	}
	
	public void appendData(List<FavoritesClubEntity> data) {
		if (data != null)
			items.addAll(data);	
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubViewHolder v;
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.favorites_club_list_item, null);
			v = new ClubViewHolder(convertView);
		}
		else {
			v = (ClubViewHolder)convertView.getTag();
		}
		
		FavoritesBaseEntity data = getEntity(position);
		// Adds the "论坛" suffix only when it is missing: "A" is shown as "A论坛", while "A论坛" stays
		// as it is.
		if(data.getName().endsWith("论坛")){
			 v.title.setText(data.getName());
		}else{
			v.title.setText(data.getName() + "论坛");
		}
		
		return convertView;
	}

	
	
	
	static class ClubViewHolder {

		TextView title;

		/**
		 * Registers itself as the view's tag, which getView relies on to get the holder back from
		 * a recycled row.
		 */
		public ClubViewHolder(View view) {
			this.title = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(this);
		}
		

	}


}
