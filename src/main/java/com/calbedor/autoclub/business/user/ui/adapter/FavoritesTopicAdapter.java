/*
 * Backs a list of favourite forum topics. setData, appendData and clear replace or extend one list
 * of entities and call notifyDataSetChanged. getView binds each entry to a row whose views are
 * cached in a TopicViewHolder set as the row's tag. Each row shows a topic-type icon looked up in
 * the application's topicIconMap, the HTML-rendered title, the view and reply counts, the poster's
 * name and the last reply time relative to now.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.FavoritesBaseEntity;
import com.calbedor.autoclub.business.user.bean.FavoritesTopicEntity;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoritesTopicAdapter extends BaseAdapter {

	ArrayList<FavoritesBaseEntity> items;
	Context context;
	/**
	 * Holds this adapter so that it can read context when an image is requested.
	 */
	final Html.ImageGetter imageGetter = new TopicImageGetter(this);
	
	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	public FavoritesTopicAdapter(Context context) {
		this.context = context;
		items = new ArrayList<FavoritesBaseEntity>();
	}

	/**
	 * The given list is kept without copying and null becomes an empty list; every element must be
	 * a FavoritesTopicEntity because getView casts to it.
	 */
	public FavoritesTopicAdapter(Context ctx, ArrayList<FavoritesBaseEntity> data) {
		this.context = ctx;
		items = data;

		if (items == null) {
			items = new ArrayList<FavoritesBaseEntity>();
		}
	}

	public List<FavoritesBaseEntity> getItems() {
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

	public void setData(List<FavoritesTopicEntity> data) {
		items.clear();
		if (data != null)
			items.addAll(data);

		notifyDataSetChanged();
	}

	public void appendData(List<FavoritesTopicEntity> data) {
		if (data != null)
			items.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Looks up the icon resource for a topic type in the application's shared topicIconMap and
	 * unboxes it to an int.
	 */
	public int getTopicIconRes(String topic) {

		return MyApplication.getInstance().topicIconMap.get(topic);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This cast requires every stored entry to be a FavoritesTopicEntity; setData and
		// appendData only add that type.
		FavoritesTopicEntity topicItem = (FavoritesTopicEntity) items.get(position);
		TopicViewHolder viewHolder = null;

		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.favorites_topic_list_item, null);
			viewHolder = new TopicViewHolder();
			viewHolder.icon = (TextView)convertView
					.findViewById(R.id.club_general_topic_list_view_item_image);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.club_general_topic_list_view_item_title);
			viewHolder.viewCount = (TextView) convertView
					.findViewById(R.id.club_general_topic_list_view_item_viewcount);
			viewHolder.replyCount = (TextView) convertView
					.findViewById(R.id.club_general_topic_list_view_item_replycount);
			viewHolder.username = (TextView) convertView
					.findViewById(R.id.club_general_topic_list_view_item_username);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.club_general_topic_list_view_item_time);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (TopicViewHolder) convertView.getTag();
		}
		
		
		
		// An empty or null topic type is looked up under the key "空", so the map needs that key
		// for such topics.
		String als = TextUtils.isEmpty(topicItem.getTopicType()) ? "空"
				: topicItem.getTopicType();

		int resId = MyApplication.getInstance().topicIconMap.get(als).intValue();
		Drawable drawable=context.getResources().getDrawable(resId);
		// setCompoundDrawables uses the drawable's own bounds, so they are first set to a 20dp
		// square; passed in the third slot, the icon appears to the right of the text.
		drawable.setBounds(0, 0, DensityUtil.dipToPx(context, 20), DensityUtil.dipToPx(context, 20));
		
		viewHolder.icon.setCompoundDrawables(null, null,drawable, null);

		// The name is parsed as HTML, so markup in it is rendered rather than shown as text.
		viewHolder.title.setText(Html.fromHtml(topicItem.getName()));
		viewHolder.viewCount.setText(String.valueOf(topicItem.getViewCount()));
		viewHolder.replyCount
				.setText(String.valueOf(topicItem.getReplyCount()));
		viewHolder.username.setText(topicItem.getPostMemberName());
		// The last reply date string is parsed and shown relative to the current time, which is
		// taken again at each bind.
		Date date = DateUtil.parseDate(topicItem.getLastReplyDate());
		String timeString = DateUtil.formatRelativeTime(date, new Date());
		viewHolder.time.setText(timeString);

		return convertView;
	}

	class TopicViewHolder {
		public TextView icon;
		public TextView title;
		public TextView viewCount;
		public TextView replyCount;
		public TextView username;
		public TextView time;
	}
	
}
