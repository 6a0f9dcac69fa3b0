/*
 * Feeds a ListView with participant rows from one list that getCount, getItem and getView all
 * read. setParticipants and clear change that list in place and then call notifyDataSetChanged so
 * the view redraws. getView inflates a row layout only when no recycled view is given and keeps
 * the row's child views in a ViewHolder stored as the view's tag. Recycled rows reuse that holder.
 */
package com.calbedor.autoclub.business.discovery.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.bean.ParticipantsEntity;
import com.calbedor.autoclub.common.view.CircleRemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsAdapter extends BaseAdapter {

	private Context context;
	private List<ParticipantsEntity> participants;
	
	public ParticipantsAdapter(Context context){
		this.context = context;
		participants = new ArrayList<ParticipantsEntity>();
	}
	
	
	/**
	 * The given list is kept by reference, not copied, so setParticipants and clear also change
	 * the caller's list; null is replaced by a new empty list so no method meets null.
	 */
	public ParticipantsAdapter(Context context, ArrayList<ParticipantsEntity> items){
		this.context = context;
		participants = items;
		
		if ( participants == null ){
			participants = new ArrayList<ParticipantsEntity>();
		}
	}
	
	
	/**
	 * Clears before copying, so the adapter ends up with exactly the new items; null leaves it
	 * empty.
	 */
	public void setParticipants(List<ParticipantsEntity> items) {
		participants.clear();
		if ( items != null ){
			participants.addAll(items);
		}
		
		notifyDataSetChanged();
	}
	
	
	public List<ParticipantsEntity> getParticipants(){
		return participants;
	}
	
	
	public void clear(){
		participants.clear();
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return participants.size();
	}

	@Override
	public Object getItem(int position) {
		return getParticipant(position);
	}
	
	public ParticipantsEntity getParticipant(int position){
		return participants.get(position);
	}

	/**
	 * The position serves as the id, so an id follows the row slot, not the participant.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if ( convertView == null ){
			holder = new ViewHolder();
			
			convertView = View.inflate(context, R.layout.particpants_list_item, null);
			holder.icon = (CircleRemoteImageView) convertView.findViewById(
					R.id.participants_list_item_user_icon);
			holder.name = (TextView) convertView.findViewById(
					R.id.participants_list_item_user_name);
			holder.sex = (TextView) convertView.findViewById(
					R.id.participants_list_item_user_sex);
			holder.grade = (TextView) convertView.findViewById(
					R.id.participants_list_item_user_grade);
			holder.city = (TextView) convertView.findViewById(
					R.id.participants_list_item_user_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// getParticipant throws IndexOutOfBoundsException for a position outside the list, so
		// getView relies on getCount matching the list size.
		ParticipantsEntity item = getParticipant(position);
		if ( item != null ){
			String url = "http://img.carclub.example/upload/2012/12/11/l_201212111619532188.jpg";
			holder.icon.setImageUrl(url);
			
			// A sex of 0 picks the female label and any other value the male one, e.g. 1 shows
			// "性别:男". The icon always loads one fixed image address, grade and city get only their
			// labels, and name is never set.
			String sex = item.getSex() == 0 ? "女" : "男";
			holder.sex.setText("性别:" + sex);
			holder.grade.setText("等级:");
			holder.city.setText("城市:");
		}
		
		
		return convertView;
	}
	
	
	private static class ViewHolder {
		CircleRemoteImageView icon;
		TextView name;
		TextView sex;
		TextView grade;
		TextView city;
	}
}
