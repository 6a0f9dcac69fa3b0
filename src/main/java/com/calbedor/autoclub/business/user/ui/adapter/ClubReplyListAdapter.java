/*
 * Binds club reply records to recycled list rows, using a ViewHolder cached in each row's tag so
 * findViewById runs only when a row is first inflated. Each getView call fills avatar, VIP badge,
 * name, car series, relative reply time and HTML-rendered content from the item at that position,
 * then fills a context line whose text depends on the reply type. One click listener supplied by
 * the caller is shared by the avatar, name and review views, and each of them carries the row
 * position so the clicked item can be identified.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.common.util.DateUtil;
import com.calbedor.autoclub.common.view.AHDrawableCenterTextView;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class ClubReplyListAdapter extends
		BaseListAdapter<ClubReplyEntity> {

	private View.OnClickListener clickListener;

	public ClubReplyListAdapter(Activity activity,
			View.OnClickListener clickListener) {
		super(activity);
		// Sets the inherited activity field that getView uses to inflate rows and to load format
		// strings.
		this.activity = activity;
		this.clickListener = clickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubReplyEntity item = items.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.user_reply_item, null);

			holder = new ViewHolder();
			holder.avatarView = (RemoteImageView) convertView
					.findViewById(R.id.user_reply_item_img);
			holder.vipView = (ImageView) convertView
					.findViewById(R.id.user_reply_item_img_vip);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.user_reply_item_username);
			holder.carView = (TextView) convertView
					.findViewById(R.id.owner_forum_item_car);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.user_reply_item_content);
			holder.meView = (TextView) convertView
					.findViewById(R.id.user_reply_item_me);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.owner_forum_item_date);
			holder.reviewView = (AHDrawableCenterTextView) convertView
					.findViewById(R.id.user_reply_item_review);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
		// between business-verified and other users.
		holder.vipView.setVisibility(item.getIsbusinessauth() == 1 ? View.VISIBLE
				: View.INVISIBLE);
		// The avatar carries its position through setPosition, while the name and review views use
		// setTag, so where the position is found depends on which view was clicked.
		holder.avatarView.setPosition(position);
		holder.avatarView.setOnClickListener(clickListener);
		holder.avatarView.setImageUrl(item.getHeaderImg());
		holder.nameView.setText(activity.getString(
				R.string.user_nikename_format, item.getReplyName()));
		holder.nameView.setTag(position);
		holder.nameView.setOnClickListener(clickListener);
		holder.carView.setText(activity.getString(R.string.user_car_format,
				item.getSeriesname()));

		// Parses the reply time string and formats the gap between it and now as a relative label.
		String date = DateUtil.formatInterval(
				DateUtil.parseDate(item.getReplyTime()),
				new Date());
		holder.dateView.setText(date);
		holder.contentView.setText(Html.fromHtml(item.getReplyContent()));

		holder.reviewView.setTag(position);
		holder.reviewView.setOnClickListener(clickListener);

		switch (item.getReplyType()) {
		// 回复我的帖子
		case 1:
			// The prefix 回复我的帖子: is seven characters, so span 0..7 greys exactly the prefix and
			// leaves the topic title, turned into plain text by the concatenation, in the default
			// colour.
			SpannableString spannableString = new SpannableString("回复我的帖子:"
					+ Html.fromHtml(item.getTopicTitle()));
			spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (item.getIsDelPosts() == 1) {
				// Only the strike-through bit is toggled, so the else branch clears it on reused
				// views and the other paint flags stay.
				holder.meView.setPaintFlags(holder.meView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.meView.setPaintFlags(holder.meView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			holder.meView.setText(spannableString);
			break;
		case 2:
			// 回复我的评论
			holder.meView.setText(Html.fromHtml(item.getMidReplyContent()));
			// Strike-through marks a quoted comment that has been deleted, matching the
			// deleted-post case above.
			if (item.getIsDelReply() == 1) {
				holder.meView.setPaintFlags(holder.meView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.meView.setPaintFlags(holder.meView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			break;
		case 3:
		case 4:
			// 的回复: is four characters, so span 0..4 greys just that label; the other replier's
			// name is prepended afterwards by concat and keeps the default colour.
			SpannableString myReply = new SpannableString("的回复:"
					+ Html.fromHtml(item.getMidReplyContent()));
			myReply.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// These reply types never strike through, so the flag is cleared in case the recycled
			// view still had it set.
			holder.meView.setPaintFlags(holder.meView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.meView.setText(TextUtils.concat(
					String.valueOf(item.getMidReplyName()), myReply));
			break;
		}

		return convertView;
	}

	static class ViewHolder {

		RemoteImageView avatarView;
		ImageView vipView;
		TextView nameView;
		TextView carView;
		TextView contentView;
		TextView meView;
		TextView dateView;
		AHDrawableCenterTextView reviewView;
	}
}
