/*
 * Renders one conversation row per PrivateLetterUserEntity: avatar, business-auth badge, friend
 * name, formatted last-post time, capped unread badge and last message. Rows are recycled through
 * a ViewHolder stored as the view's tag. Every view in the holder is set on each call, so a
 * recycled row never shows the previous row's values.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Date;

public class PrivateLetterUserAdapter extends BaseListAdapter<PrivateLetterUserEntity> {
	/**
	 * Shared by every row: the default user picture is shown while loading, for empty URIs and on
	 * failure. Images are cached in memory and on disk, and RoundedBitmapDisplayer rounds the
	 * corners by 15 pixels.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Highest number the unread badge shows; a count of 150 displays "99".
	 */
	private final static int maxUnreadCount = 99;

	public PrivateLetterUserAdapter(Activity context) {
		super(context);
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_user_pic)
		.showImageOnFail(R.drawable.default_user_pic)
		.showImageOnLoading(R.drawable.default_user_pic)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final PrivateLetterUserEntity bean = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.user_private_letter_user_list_item, null);
			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.user_private_letter_list_item_img);
			holder.vipView = (ImageView) convertView
					.findViewById(R.id.user_private_letter_list_item_img_vip);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_friendname);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_localtime);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_unreadcount);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.user_private_letter_list_item_lastcontent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(bean.getUserPhoto(),
				holder.imageView, displayOptions);
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same
		// whether or not isbusinessauth is 1.
		holder.vipView.setVisibility(bean.getIsbusinessauth() == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.nameView.setText(bean.getFriendName());
		
		String lastpostdate = bean.getLastPostDate();
		String postDate = formatTime(lastpostdate);
		holder.timeView.setText(postDate);
		
		int unread = bean.getUnRead();
		// Zero or negative counts hide the badge. Visibility is set in both branches because a
		// recycled row may carry the previous row's state.
		if (unread > 0) {
			holder.unreadView.setVisibility(View.VISIBLE);
			if(unread > maxUnreadCount){
				String countStr = String.valueOf(maxUnreadCount);
				holder.unreadView.setText(countStr);
			}else{
				String countStr = String.valueOf(unread);
				holder.unreadView.setText(countStr);
			}
		}else {
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		holder.contentView.setText(bean.getLastMsg());

		return convertView;
	}

	private String formatTime(String time) {
		long ms;
		// A 10-digit string is read as seconds and scaled to milliseconds, so "1500000000" becomes
		// 1500000000000; any other length is read as milliseconds. Non-numeric text throws
		// NumberFormatException, and null throws NullPointerException.
		if (time.length() == 10) {
			ms = Long.parseLong(time) * 1000;
		}else{
			ms = Long.parseLong(time) * 1;
		}
		return DateUtil.formatByDayRange(new Date(ms), "HH:mm", "MM-dd", "yyyy-MM-dd");
	}
	
	private static class ViewHolder {
		ImageView imageView;
		ImageView vipView;
		TextView nameView;
		TextView timeView;
		TextView unreadView;
		TextView contentView;
	}
}
