/*
 * Shows friends as rows with avatar, nickname, sex, level and city, each formatted through a
 * string resource. The list given to the constructor is handed to the superclass, and getView
 * reads each row's data from items by position. Rows are recycled through a ViewHolder stored in
 * the view tag, and one caller-supplied click listener is attached to both the avatar and the
 * private-letter icon of every row.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.UserFriendEntity;
import com.calbedor.autoclub.common.view.CircleRemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseObjectListAdapter;

import java.util.List;

public class FriendListAdapter extends
		BaseObjectListAdapter<UserFriendEntity.UserFriend> {

	private View.OnClickListener clickListener;

	public FriendListAdapter(Context context,
			List<UserFriendEntity.UserFriend> list,
			View.OnClickListener clickListener) {
		super(context, list);
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.user_friends_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.avatarView = (CircleRemoteImageView) convertView
					.findViewById(R.id.user_friends_listview_item_user_img);
			viewHolder.privateLetterView = (ImageView) convertView
					.findViewById(R.id.user_info_img_private_letter);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_name);
			viewHolder.sexView = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_sex);
			viewHolder.gradeView = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_grade);
			viewHolder.cityView = (TextView) convertView
					.findViewById(R.id.user_friends_listview_item_city);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		UserFriendEntity.UserFriend userFriendEntity = items.get(position);
		viewHolder.avatarView.setImageUrl(userFriendEntity.getHeadImageUrl120());
		// The avatar gets its row through setPosition and the private-letter icon through setTag,
		// so the shared listener finds the position differently per view.
		viewHolder.avatarView.setPosition(position);
		viewHolder.avatarView.setOnClickListener(clickListener);
		viewHolder.privateLetterView.setTag(position);
		viewHolder.privateLetterView.setOnClickListener(clickListener);
		viewHolder.nameView.setText(userFriendEntity.getNickName());

		// Only sex value 1 maps to the male label; any other value shows the female label.
		String sex = context.getString(userFriendEntity.getSex() == 1
				? R.string.account_register_fragment_sex_man
				: R.string.account_register_fragment_sex_woman);
		viewHolder.sexView.setText(context.getString(
				R.string.user_friend_format_sex, sex));
		// Level and city are inserted into format strings, so their wording and placement come
		// from resources.
		viewHolder.gradeView.setText(context.getString(
				R.string.user_friend_format_level,
				userFriendEntity.getLevel()));
		viewHolder.cityView.setText(context.getString(
				R.string.user_friend_format_city,
				userFriendEntity.getCityName()));

		return convertView;
	}

	private static class ViewHolder {

		public CircleRemoteImageView avatarView;
		public TextView nameView;
		public TextView sexView;
		public TextView gradeView;
		public TextView cityView;
		public ImageView privateLetterView;
	}
}
