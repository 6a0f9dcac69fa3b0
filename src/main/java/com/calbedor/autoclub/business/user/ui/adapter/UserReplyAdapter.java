/*
 * Renders replies that involve the user. Each row shows the replier's avatar, VIP badge, name, car
 * series, relative time and reply text, plus a second line, meText, that quotes what was replied
 * to. The caller's click listener handles taps on the avatar, name and review views, which carry
 * the row position. How meText is built depends on the reply type, and its strike-through flag is
 * set from the entity's deletion flags.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.common.image.DateUtil;
import com.calbedor.autoclub.common.view.AHDrawableCenterTextView;
import com.calbedor.autoclub.common.view.RemoteImageView;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;

import java.util.Date;

public class UserReplyAdapter extends BaseListAdapter<ClubReplyEntity> {
	private View.OnClickListener clickListener;
	static class ReplyViewHolder {
		ImageView vipImage;
		RemoteImageView avatarImage;
		TextView userNameText;
		TextView carText;
		TextView contentText;
		TextView meText;
		TextView dateText;
		AHDrawableCenterTextView reviewText;
	} 
	
	public UserReplyAdapter(Activity activity, View.OnClickListener listener) {
		super(activity);
		// getView inflates rows and reads strings through this activity field.
		this.activity = activity;
		this.clickListener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  ClubReplyEntity one = items.get(position);
		  ReplyViewHolder viewHolder;
		  if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.user_reply_item, null);
		    viewHolder = new ReplyViewHolder();
		    viewHolder.avatarImage = (RemoteImageView) convertView.findViewById(R.id.user_reply_item_img);
		    viewHolder.vipImage = (ImageView) convertView.findViewById(R.id.user_reply_item_img_vip);
		    viewHolder.userNameText = (TextView) convertView.findViewById(R.id.user_reply_item_username);
		    viewHolder.carText =(TextView) convertView.findViewById(R.id.owner_forum_item_car);
		    viewHolder.contentText = (TextView) convertView.findViewById(R.id.user_reply_item_content);
		    viewHolder.meText = (TextView) convertView.findViewById(R.id.user_reply_item_me);
		    viewHolder.dateText = (TextView) convertView.findViewById(R.id.owner_forum_item_date);
		    viewHolder.reviewText = (AHDrawableCenterTextView) convertView.findViewById(R.id.user_reply_item_review);
		    convertView.setTag(viewHolder);
		  } else {
		    viewHolder = (ReplyViewHolder)convertView.getTag();
		  }
		  
		  // INVISIBLE keeps the badge's space, unlike GONE, so the layout does not shift from row
		  // to row.
		  viewHolder.vipImage.setVisibility(one.getIsbusinessauth() == 1 ? View.VISIBLE : View.INVISIBLE);
		  viewHolder.avatarImage.setPosition(position);
		  viewHolder.avatarImage.setOnClickListener(clickListener);
		  viewHolder.avatarImage.setImageUrl(one.getHeaderImg());
		  viewHolder.userNameText.setText(activity.getString(R.string.user_nikename_format, one.getReplyName()));
		  // The name and review views carry the position in their tags for the shared listener;
		  // the avatar gets it through setPosition instead.
		  viewHolder.userNameText.setTag(position);
		  viewHolder.userNameText.setOnClickListener(clickListener);
		  viewHolder.carText.setText(activity.getString(R.string.user_car_format, one.getSeriesname()));
		  // The reply time is parsed and shown relative to the current moment, taken again on
		  // every bind.
		  viewHolder.dateText.setText(DateUtil.formatRelative(
				     DateUtil.parseDateTime(one.getReplyTime()), 
				     new Date()));
		  // Reply content is HTML and is rendered through fromHtml.
		  viewHolder.contentText.setText(Html.fromHtml(one.getReplyContent()));
		  
		  viewHolder.reviewText.setTag(position);
		  viewHolder.reviewText.setOnClickListener(clickListener);
		  
		  // Reply types outside 1 to 4 do not touch meText.
		  switch (one.getReplyType()) {
		  case 1:{
			  String myMsg = "回复我的帖子:";
			  // Joining with + keeps only the plain text of the parsed title, so the gray span is
			  // the only styling; the range 0 to 7 covers exactly the seven-character prefix.
			  SpannableString meReply = new SpannableString(myMsg + Html.fromHtml(one.getTopicTitle()));
			  ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.GRAY);
				meReply.setSpan(foreSpan, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		if (one.getIsDelPosts() == 1) {
		  			// Only the strike-through bit is toggled, so the other branch also
		  			// removes the strike-through from a recycled row.
		  			viewHolder.meText.setPaintFlags(viewHolder.meText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		  		} else {
		  			viewHolder.meText.setPaintFlags(viewHolder.meText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); 
		  		}
		  		viewHolder.meText.setText(meReply);
		  	  }
		  	  break;
		  	  case 2:
				  // Type 2 shows the quoted reply with no prefix and no colored span.
				  viewHolder.meText.setText(Html.fromHtml(one.getMidReplyContent()));
				  if (one.getIsDelReply() == 1) {
					  viewHolder.meText.setPaintFlags(viewHolder.meText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				  } else {
					  viewHolder.meText.setPaintFlags(viewHolder.meText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				  }
		  	  	  break;
			case 3:
			case 4:{
				String midmsg = "的回复:";
				String midName = String.valueOf(one.getMidReplyName());
				// Here meText reads the name, then the fixed text, then the quoted reply. The
				// strike-through flag is always cleared, so a reused row never keeps it.
				SpannableString meReply = new SpannableString(midName + midmsg + Html.fromHtml(one.getMidReplyContent()));
				ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.GRAY);
				// The span starts after the name and its length 4 equals the prefix length.
				meReply.setSpan(foreSpan, midName.length(), midName.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.meText.setPaintFlags(viewHolder.meText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				viewHolder.meText.setText(meReply);
			}
				break;
			default:
				  break;
		  }
		  return convertView;
	}
}
