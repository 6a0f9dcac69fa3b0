/*
 * Renders topics as rows with a type icon, title, view and reply counts, forum name and the time
 * since the last reply. Row views are reused through a holder kept in the view tag. The icon comes
 * from the application-wide topicIcons map, keyed by topic type.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class OwnerPostsAdapter extends BaseListAdapter<TopicEntity> {

	public OwnerPostsAdapter(Activity activity) {
		super(activity);
		// getView inflates its rows through this activity field.
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OwnerPostsViewHolder holder = null;
		
		TopicEntity topic = items.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.owner_posts_item, null);
			holder = new OwnerPostsViewHolder(); 
			holder.typeImage = (ImageView) convertView.findViewById(R.id.owner_posts_type_image);
			holder.contentText = (TextView) convertView.findViewById(R.id.owner_posts_item_content);
			holder.viewCountText =  (TextView) convertView.findViewById(R.id.owner_posts_item_viewcount);
			holder.replyCountText = (TextView) convertView.findViewById(R.id.owner_posts_item_replycount);
			holder.userNameText = (TextView) convertView.findViewById(R.id.owner_posts_item_username);
			holder.timeText = (TextView) convertView.findViewById(R.id.owner_posts_item_time);
			convertView.setTag(holder);
		} else {
			holder = (OwnerPostsViewHolder)convertView.getTag();
		}
		
        //图标
        String topicType = TextUtils.isEmpty(topic.getTopicType())?"空":topic.getTopicType();
		int resourceId = 0;
        // An empty topic type is looked up under the fallback key, and a type missing from the map
        // also gets the fallback key's icon.
        Object resourceIdObject = MyApplication.getInstance().topicIcons.get(topicType);
		if (resourceIdObject != null) {
			resourceId = ((Integer)resourceIdObject).intValue();
		} else
			resourceId = MyApplication.getInstance().topicIcons.get("空").intValue();
		holder.typeImage.setImageResource(resourceId);
		holder.contentText.setText(topic.getTopicTitle());
		// The counts are turned into strings, because setText with an int would look up a string
		// resource with that id.
		holder.viewCountText.setText(String.valueOf(topic.getViewCount()));
		holder.replyCountText.setText(String.valueOf(topic.getReplyCounts()));
		holder.userNameText.setText(topic.getBbsName());
		// The last reply time is parsed and shown relative to the current moment, which is taken
		// again for each row.
		Date lastDate = DateUtil.parseDateTime(topic.getLastReplyDate());
		Date currentDate = new Date();
		String dateString = DateUtil.formatRelative(lastDate, currentDate);
		holder.timeText.setText(dateString);
		return convertView;
	}

	/**
	 * Caches a row's child views so that reused rows skip findViewById.
	 */
	static class OwnerPostsViewHolder {
		ImageView typeImage;
		TextView  contentText;
		TextView  viewCountText;
		TextView  replyCountText;
		TextView  userNameText;
		TextView  timeText;
	}
}
