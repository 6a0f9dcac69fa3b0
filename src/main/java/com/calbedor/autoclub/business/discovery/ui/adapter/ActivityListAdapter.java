/*
 * Feeds a ListView with ActivityEntity rows. It owns a list that the add, replace and clear
 * methods change, each followed by notifyDataSetChanged. getView reuses row views through a
 * ViewHolder kept in the view tag. It then fills in the image, text, type label and state badge
 * from the entity. Start dates go through formatDate, which cuts the timestamp down to the day.
 */
package com.calbedor.autoclub.business.discovery.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.common.util.ImageLoader2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 活动列表适配器
 */
public class ActivityListAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityEntity> activities;
	private DisplayImageOptions imageOptions;
	
	public ActivityListAdapter(Context context) {
		imageOptions=ImageLoader2.getDisplayOptions(R.drawable.icon_activity_def);
		this.context = context;
		this.activities = new ArrayList<ActivityEntity>();
	}

	/**
	 * The given list is kept by reference, not copied. Later add, replace or clear calls therefore
	 * change the caller's list too. A null list is swapped for a new empty one.
	 */
	public ActivityListAdapter(Context context, List<ActivityEntity> activities) {
		imageOptions=ImageLoader2.getDisplayOptions(R.drawable.icon_activity_def);
		this.context = context;
		this.activities = activities;
		if(this.activities==null){
			this.activities=new ArrayList<ActivityEntity>();
		}
	}

	/**
	 * A null argument is ignored and no change is signalled.
	 */
	public void addActivities(List<ActivityEntity> activities) {
		if(activities!=null){
			this.activities.addAll(activities);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The list is always cleared and the change signalled. A null argument therefore leaves the
	 * adapter empty.
	 */
	public void replaceActivities(List<ActivityEntity> activities) {
		this.activities.clear();
		if(activities!=null){
			this.activities.addAll(activities);
		}
		notifyDataSetChanged();
	}

	/**
	 * This returns the live backing list, not a copy.
	 */
	public List<ActivityEntity> getActivities() {
		return activities;
	}

	public void clearActivities() {
		activities.clear();
		notifyDataSetChanged();
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return activities.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getActivity(position);
	}

	public ActivityEntity getActivity(int position) {
		return activities.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered. Its child views are looked
		// up once and kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView= View.inflate(context, R.layout.activity_list_item, null);
			holder.icon=(ImageView) convertView.findViewById(R.id.activity_icon);
			holder.title=(TextView) convertView.findViewById(R.id.activity_title);
			holder.type=(TextView) convertView.findViewById(R.id.activity_type);
			holder.description=(TextView) convertView.findViewById(R.id.activity_desc);
			holder.startTime=(TextView) convertView.findViewById(R.id.activity_start_time);
			holder.participantCount=(TextView) convertView.findViewById(R.id.participant_count);
			holder.state=(TextView) convertView.findViewById(R.id.activity_state);
			holder.city=(TextView) convertView.findViewById(R.id.activity_city);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		ActivityEntity activity=getActivity(position);
		
		// A null entry returns the row without filling it in.
		if (activity != null) {
			ImageLoader2.getInstance().displayImage(activity.getClubappimg(), holder.icon, imageOptions);
			holder.title.setText(activity.getTitle());
			holder.description.setText(activity.getSummary());
			holder.startTime.setText(formatDate(activity.getStartdate()));
			// The format string gets the join count and is then rendered as HTML, so markup in the
			// resource shows as styling.
			holder.participantCount.setText(Html.fromHtml(context.getResources().getString(R.string.activity_participant_count,activity.getJoinnum())));
			holder.city.setText(activity.getCity());
			// Only a partytype equal to "官" gets the official label in orange. Null and every
			// other value get the personal label in grey.
			if(activity.getPartytype()!=null&&activity.getPartytype().equals("官")){
				holder.type.setText("官方");
				holder.type.setTextColor(Color.parseColor("#FE980F"));
			}else{
				holder.type.setText("个人");
				holder.type.setTextColor(Color.parseColor("#333333"));
			}
			// States 1, 2 and 3 each get their own text and background. Any other value is shown
			// the same as 2.
			switch (activity.getPartystate()) {
			case 1:
				holder.state.setText("进行中");
				holder.state.setBackgroundResource(R.drawable.bg_activity_state_start);
				break;
			case 2:
				holder.state.setText("未开始");
				holder.state.setBackgroundResource(R.drawable.bg_activity_state_no_start);
				break;
			case 3:
				holder.state.setText("已结束");
				holder.state.setBackgroundResource(R.drawable.bg_activity_state_end);
				break;
			default:
				holder.state.setText("未开始");
				holder.state.setBackgroundResource(R.drawable.bg_activity_state_no_start);
				break;
			}
		}
		return convertView;
	}


	//格式化日期  2012-12-12 12:12:12
	private String formatDate(String date){

		// If parsing fails, the empty string is returned.
		String stringDate="";
		SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat newSim=new SimpleDateFormat("yyyy-MM-dd");

		Date ndate = null;
		try {
			// For example, "2012-12-12 12:12:12" parses here, and newSim then formats it as
			// "2012-12-12".
			ndate = sim.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (ndate != null) {
			stringDate = newSim.format(ndate);
		}

		return stringDate;
	}

	/**
	 * Caches the child views of one row so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView type;
		TextView description;
		TextView startTime;
		TextView participantCount;
		TextView state;
		TextView city;
	}
}
