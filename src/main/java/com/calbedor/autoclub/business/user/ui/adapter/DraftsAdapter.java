/*
 * Renders saved drafts as list rows, each showing a kind label, a title, a plain-text summary of
 * the draft's JSON content, its time and an optional upload state. Row views are reused through a
 * holder kept in the view tag. The summary comes from parsing the content with Gson into
 * PublishEntity blocks, using PublishListTypeToken for the list type.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.account.bean.DraftsEntity;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.view.adapter.BaseListAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DraftsAdapter extends BaseListAdapter<DraftsEntity> {
	private static class DraftViewHolder {
		TextView typeView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView stateView;
	}

	public DraftsAdapter(Activity act) {
		super(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftViewHolder holder = null;
		DraftsEntity entity = items.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.user_draft_listview_item, null);
			holder = new DraftViewHolder();
			holder.typeView = (TextView) convertView
					.findViewById(R.id.user_draft_listview_item_type);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.user_draft_listview_item_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.user_draft_listview_item_content);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.user_draft_listview_item_time);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.user_draft_listview_item_state);
			convertView.setTag(holder);
		} else {
			holder = (DraftViewHolder) convertView.getTag();
		}

		String type = "";
		String title = "";
		// Type 0 takes the draft's own title and type 1 takes the title of the thread it replies
		// to; any other type leaves both the label and the title empty.
		switch (entity.getType()) {
		case 0:
			type = "帖子：";
			title = entity.getTitle();
			break;
		case 1:
			type = "回帖：";
			title = entity.getBbsTitle();
			break;
		}

		if (TextUtils.isEmpty(title)) {
			title = "";
		}

		holder.typeView.setText(type);
		holder.titleView.setText(title);
		holder.contentView.setText(buildContentSummary(entity.getContent()));
		holder.timeView.setText(formatTime(entity.getTime()));

		// The state line is set to GONE when there is no upload text, so a reused row does not
		// keep an earlier draft's state.
		if (!TextUtils.isEmpty(entity.getUploadText())) {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(entity.getUploadText());
		} else {
			holder.stateView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Parses and re-formats with the same pattern, so a valid time comes back in that form; if
	 * parsing fails, the input is returned unchanged.
	 */
	private String formatTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date tDate = format.parse(time);
			time = format.format(tDate);
		} catch (ParseException e) {
		}
		return time;
	}

	/**
	 * 根据草稿json内容构造摘要，图片/视频以文字标记代替，超过100字符时截断并加省略号
	 */
	private String buildContentSummary(String content) {
		Gson gson = new Gson();
		List<PublishEntity> list = null;
		StringBuilder contentBuilder = new StringBuilder();
		try {
			// Gson returns null for null content, and malformed JSON is caught, so in both cases
			// the list stays null and the summary is empty.
			list = gson.fromJson(content, new PublishListTypeToken(this).getType());
		} catch (JsonParseException exp) {
			exp.printStackTrace();
		}

		PublishEntity entity = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			entity = list.get(i);
			String imgUrl = entity.getImage();
			String text = entity.getContent();

			// An image block (type 1) adds its marker only when it has an image URL; a video block
			// (type 3) needs both a URL and a video directory.
			if (entity.getType() == 1 && !TextUtils.isEmpty(imgUrl)) {
				contentBuilder.append("[图片]");
			} else if (entity.getType() == 3 && !TextUtils.isEmpty(imgUrl)
					&& !TextUtils.isEmpty(entity.getVideoDir())) {
				contentBuilder.append("[视频]");
			}

			if (!TextUtils.isEmpty(text)) {
				contentBuilder.append(text);
			}

			// Blocks stop being read once the text passes 100 characters. For example, 60 and then
			// 50 characters give 110, so a third block is never read, and the 110 characters are
			// cut to 99 plus "...", which is 102 in all.
			if (contentBuilder.length() > 100) {
				break;
			}
		}

		if (contentBuilder.length() > 100) {
			return contentBuilder.toString().substring(0, 99) + "...";
		} else {
			return contentBuilder.toString();
		}
	}
}
