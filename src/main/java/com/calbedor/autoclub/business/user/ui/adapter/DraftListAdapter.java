/*
 * Renders saved drafts as list rows, each showing a kind label, a title, a text summary, a time
 * and an optional upload status. getView picks label and title by draft type, then calls
 * buildSummary, which deserializes the draft's JSON content through DraftContentTypeToken, and
 * formatTime, which normalizes the stored timestamp. Rows are recycled through a ViewHolder kept
 * in the view tag.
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

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DraftListAdapter extends BaseListAdapter<DraftsEntity> {

	public DraftListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DraftsEntity data = items.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = activity.getLayoutInflater()
					.inflate(R.layout.user_draft_listview_item, null);

			holder = new ViewHolder();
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
			holder = (ViewHolder) convertView.getTag();
		}

		// Types other than 0 and 1 keep both strings empty, so the row shows no label and no
		// title.
		String type = "";
		String title = "";

		switch (data.getType()) {
		case 0:
			type = "帖子：";
			title = data.getTitle();
			break;
		case 1:
			type = "回帖：";
			title = data.getBbsTitle();
			break;
		}

		// A null title from the entity becomes empty text.
		if (TextUtils.isEmpty(title)) {
			title = "";
		}

		holder.typeView.setText(type);
		holder.titleView.setText(title);
		holder.contentView.setText(buildSummary(data.getContent()));
		holder.timeView.setText(formatTime(data.getTime()));

		// 草稿箱提交失败、提交中处理
		if (!TextUtils.isEmpty(data.getUploadText())) {
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(data.getUploadText());
		} else {
			// GONE hides the status line and removes its space when the draft has no upload
			// message.
			holder.stateView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView typeView;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView stateView;
	}

	/**
	 * Round-trips the string through a single pattern, so a loosely written value that still
	 * parses comes back zero-padded; text that does not parse is returned unchanged.
	 */
	private String formatTime(String dateString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateStr = dateString;
		try {
			Date time = simpleDateFormat.parse(dateStr);
			dateStr = simpleDateFormat.format(time);
		} catch (ParseException e) {
		}

		return dateStr;
	}

	/**
	 * Builds a preview from the JSON list of draft parts: a marker for each image part, or for
	 * each video part that has both image and video dir, then each part's text, in list order.
	 * Malformed or null JSON leaves the list null and yields an empty summary.
	 */
	private String buildSummary(String content) {
		Gson gson = new Gson();
		List<PublishEntity> dataList = null;
		StringBuilder summaryBuilder = new StringBuilder();

		try {
			Type listType = new DraftContentTypeToken(this).getType();
			dataList = gson.fromJson(content, listType);
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

		for (int i = 0; dataList != null && i < dataList.size(); i++) {

			PublishEntity publishData = dataList.get(i);
			String imgPath = publishData.getImage();
			String txtPath = publishData.getContent();
			int dataType = publishData.getType();

			if (dataType == 1
					&& !TextUtils.isEmpty(imgPath)) {
				summaryBuilder.append("[图片]");
			} else if (dataType == 3
					&& !TextUtils.isEmpty(imgPath)
					&& !TextUtils.isEmpty(publishData.getVideoDir())) {
				summaryBuilder.append("[视频]");
			}

			if (!TextUtils.isEmpty(txtPath)) {
				summaryBuilder.append(txtPath);
			}

			// Stops collecting once past 100 characters, since the rest would be cut off anyway.
			if (summaryBuilder.length() > 100) {
				break;
			}
		}

		// Over 100 characters, keeps the first 99 and appends an ellipsis: a 150-character build
		// becomes 99 + 3 = 102 characters.
		if (summaryBuilder.length() > 100) {
			String finalSummary = summaryBuilder.toString().substring(0, 99);
			finalSummary += "...";
			return finalSummary;
		} else {
			return summaryBuilder.toString();
		}
	}
}
