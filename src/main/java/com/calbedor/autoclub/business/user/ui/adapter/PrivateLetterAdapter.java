/*
 * Shows the list of private-letter conversations, one row per entry, on top of BaseListAdapter,
 * which supplies the items list and the activity. getView caches the row views in a
 * PrivateLetterViewHolder kept as the row's tag. It then fills in the avatar, the vip icon, the
 * friend's name, the last post time, the unread badge and the last message text from the entry.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class PrivateLetterAdapter extends BaseListAdapter<PrivateLetterEntity> {

	private static final int MAX_UNREAD_COUNT=99;
	
	public PrivateLetterAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateLetterViewHolder viewHolder = null;
		PrivateLetterEntity item = items.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.user_private_letter_list_fragment_list_item, null);
			viewHolder = new PrivateLetterViewHolder();
			viewHolder.avatar = (RemoteImageView) convertView
					.findViewById(R.id.user_private_letter_list_item_img);
			viewHolder.vipIcon = (ImageView) convertView
					.findViewById(R.id.user_private_letter_list_item_img_vip);
			viewHolder.friendName = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_friendname);
			viewHolder.localTime = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_localtime);
			viewHolder.unreadCount = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_unreadcount);
			viewHolder.lastContent = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_lastcontent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PrivateLetterViewHolder) convertView.getTag();
		}
		viewHolder.avatar.setImageUrl(item.getUserPhoto());
		viewHolder.vipIcon
				.setVisibility(item.getIsbusinessauth() == 1 ? View.VISIBLE
						: View.INVISIBLE);
		viewHolder.friendName.setText(item.getFriendName());
		String dateString = item.getLastPostDate();
		viewHolder.localTime.setText(formatLastTime(dateString));
		// A zero or negative count hides the badge, and larger counts are capped at
		// MAX_UNREAD_COUNT, so 150 shows as "99" and 5 shows as "5".
		if (item.getUnRead() > 0) {
			viewHolder.unreadCount.setVisibility(View.VISIBLE);
			int unReadNumber=item.getUnRead();
			if(unReadNumber>MAX_UNREAD_COUNT){
				viewHolder.unreadCount.setText(String.valueOf(MAX_UNREAD_COUNT));
			}else{
				viewHolder.unreadCount.setText(String.valueOf(unReadNumber));
			}
		} else {
			viewHolder.unreadCount.setVisibility(View.INVISIBLE);
		}
		viewHolder.lastContent.setText(item.getLastMsg());
		return convertView;
	}

	/**
	 * Turns the post time string into a Date and hands it to DateUtil with three patterns: time of
	 * day, month-day and full date. lastTime must be a non-null decimal number, or parseLong
	 * throws.
	 */
	private String formatLastTime(String lastTime) {
		long lt;
		// 10 digits are seconds, anything else is taken as milliseconds
		if (lastTime.length() == 10) {
			// For example, "1234567890" becomes 1234567890000 milliseconds, while a 13-digit value
			// is used unchanged.
			lt = 1000L * Long.parseLong(lastTime);
		} else {
			lt = 1L * Long.parseLong(lastTime);
		}
		Date date = new Date(lt);
		return DateUtil.formatDate(date, "HH:mm", "MM-dd", "yyyy-MM-dd");
	}

	private static class PrivateLetterViewHolder {
		RemoteImageView avatar;
		ImageView vipIcon;
		TextView friendName;
		TextView localTime;
		TextView unreadCount;
		TextView lastContent;
	}
}
