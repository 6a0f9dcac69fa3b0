/*
 * Renders a user's friends as rows with a rounded avatar, a private-letter icon, nickname, sex,
 * level and city. Row views are reused through a holder kept in the view tag. Avatars load
 * asynchronously through the shared ImageLoader, and taps on the avatar or the private-letter icon
 * go to one listener supplied by the caller.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.UserFriendEntity;
import com.calbedor.autoclub.common.view.adapter.ContextListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class UserFriendsAdapter extends
		ContextListAdapter<UserFriendEntity.UserFriend> {
	private static class FriendViewHolder {
		public TextView cityText;
		public TextView gradeText;
		public ImageView avatarImage;
		public ImageView privateLetterImage;
		public TextView nameText;
		public TextView sexText;
	}

	/**
	 * Shared by the avatar and private-letter views of every row; the tapped view's tag carries
	 * the row position.
	 */
	private View.OnClickListener clickListener;
	private DisplayImageOptions displayOptions;

	public UserFriendsAdapter(Context context, List<UserFriendEntity.UserFriend> items,
			View.OnClickListener listener) {
		super(context, items);

		this.clickListener = listener;
		// The default picture is shown while loading, for an empty URL and on failure. Resetting
		// before each load keeps a reused row from showing the previous friend's avatar, and the
		// displayer rounds the corners with radius 100.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_user_pic)
				.showImageOnFail(R.drawable.default_user_pic)
				.showImageOnLoading(R.drawable.default_user_pic)
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(100)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_friends_listview_item,
					null);
			holder = new FriendViewHolder();
			holder.avatarImage = (ImageView) convertView
					.findViewById(R.id.user_friends_listview_item_user_img);
			holder.privateLetterImage = (ImageView) convertView
					.findViewById(R.id.user_info_img_private_letter);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_name);
			holder.sexText = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_sex);
			holder.gradeText = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_grade);
			holder.cityText = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_city);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		UserFriendEntity.UserFriend friend = items.get(position);
		ImageLoader.getInstance().displayImage(friend.getHeadImageUrl120(),
				holder.avatarImage, displayOptions);

		// The position is tagged again on every bind, because a recycled view may now belong to a
		// different row.
		holder.avatarImage.setTag(position);
		holder.avatarImage.setOnClickListener(clickListener);

		holder.privateLetterImage.setTag(position);
		holder.privateLetterImage.setOnClickListener(clickListener);

		holder.nameText.setText(friend.getNickName());

		// A sex value of 1 selects the male label; any other value, 0 included, selects the female
		// one.
		String sex = context
				.getString(friend.getSex() == 1 ? R.string.account_register_fragment_sex_man
						: R.string.account_register_fragment_sex_woman);
		holder.sexText.setText(context.getString(R.string.user_friend_format_sex, sex));
		// The level and the city are filled into format strings from resources.
		holder.gradeText.setText(context.getString(R.string.user_friend_format_level, friend.getLevel()));
		holder.cityText.setText(context.getString(R.string.user_friend_format_city, friend.getCityName()));
		return convertView;
	}
}
