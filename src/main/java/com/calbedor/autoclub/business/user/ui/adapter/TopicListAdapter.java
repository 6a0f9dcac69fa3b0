/*
 * Renders topic rows with a type icon, title, view and reply counts, author and relative
 * last-reply time. The icon is looked up in the application-wide topicIconMap by topic type, with
 * a blank type treated as the 空 key. Rows are recycled through a ViewHolder stored in each view's
 * tag.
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
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class TopicListAdapter extends BaseListAdapter<TopicEntity> {

	public TopicListAdapter(Activity activity) {
		super(activity);
		// Sets the inherited activity field used for inflating rows.
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicEntity item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.owner_posts_item, null);
			holder = new ViewHolder();

			holder.typeImage = (ImageView) convertView
					.findViewById(R.id.owner_posts_type_image);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.owner_posts_item_content);
			holder.viewCountView = (TextView) convertView
					.findViewById(R.id.owner_posts_item_viewcount);
			holder.replyCountView = (TextView) convertView
					.findViewById(R.id.owner_posts_item_replycount);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.owner_posts_item_username);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.owner_posts_item_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null or empty type is looked up as 空, the same key used as the fallback below.
		String type = TextUtils.isEmpty(item.getTopicType()) ? "空" : item
				.getTopicType();
		Object iconId = MyApplication.getInstance().topicIconMap.get(type);
		// unknown topic types fall back to the icon of the empty type
		int imageId = iconId != null ? (Integer) iconId
				: MyApplication.getInstance().topicIconMap.get("空");

		holder.typeImage.setImageResource(imageId);
		holder.contentView.setText(item.getTopicTitle());
		// String.valueOf turns the counts into text; an int passed to setText would be read as a
		// string resource id.
		holder.viewCountView.setText(String.valueOf(item.getViewCount()));
		holder.replyCountView.setText(String.valueOf(item.getReplyCounts()));
		holder.userNameView.setText(item.getBbsName());

		// The time shown is relative to the moment the row is bound, measured from the last reply
		// date.
		String time = DateUtil.formatInterval(
				DateUtil.parseDate(item.getLastReplyDate()),
				new Date());
		holder.timeView.setText(time);

		return convertView;
	}

	static class ViewHolder {

		ImageView typeImage;
		TextView contentView;
		TextView viewCountView;
		TextView replyCountView;
		TextView userNameView;
		TextView timeView;
	}
}
