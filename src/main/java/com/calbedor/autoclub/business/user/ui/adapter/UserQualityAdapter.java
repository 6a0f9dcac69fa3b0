/*
 * Lists feedback entries as rows. Each row shows whether the entry is an official reply or the
 * user's own, its time, its text with web links made tappable, and up to four attached images.
 * setFeedbacks replaces the whole list and refreshes the view. Links are rewritten as
 * ReplyLinkSpan objects, whose taps open WebViewActivity with the URL.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.common.ui.activity.WebViewActivity;
import com.calbedor.autoclub.business.user.bean.FeedbackEntity;
import com.calbedor.autoclub.common.view.RemoteImageView;

import java.util.ArrayList;

/**
 * 用户反馈列表
 * 
 */
public class UserQualityAdapter extends BaseAdapter {
	Context context;
	ArrayList<FeedbackEntity> feedbacks;
	String urlPattern = "(http://[a-zA-Z0-9\\.\\-]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*)";
	public final static String TAG = "UserQualityAdapter";

	/**
	 * 适配器构造
	 */
	public UserQualityAdapter(Context context, ArrayList<FeedbackEntity> data) {
		this.feedbacks = data;
		this.context = context;
	}

	

	/**
	 * Replaces the backing list as a whole and asks the attached list view to redraw.
	 */
	public void setFeedbacks(ArrayList<FeedbackEntity> feedbacks) {
		this.feedbacks = feedbacks;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QualityViewHolder holder;
		if (convertView == null) {
			holder = new QualityViewHolder();
			convertView = View.inflate(context,
					R.layout.user_quality_fragment_list_item, null);
			holder.typeNameText = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_type_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_time);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_content);
			holder.image1 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img1);
			holder.image2 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img2);
			holder.image3 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img3);
			holder.image4 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img4);
			convertView.setTag(holder);
		} else {
			holder = (QualityViewHolder) convertView.getTag();
		}

		FeedbackEntity feedback = feedbacks.get(position);
		holder.typeNameText
				.setText(feedback.getIsReply() ? "官方回复" : "我的反馈");
		holder.timeText.setText(feedback.getCreateTime());
		holder.contentText.setText(feedback.getContent());
		// This must run after setText, because it rebuilds the text from what the view currently
		// shows.
		linkifyUrls(holder.contentText);

		// All four images are hidden first, so a reused row shows none of the previous entry's
		// pictures.
		holder.image1.setVisibility(View.GONE);
		holder.image2.setVisibility(View.GONE);
		holder.image3.setVisibility(View.GONE);
		holder.image4.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(feedback.getImages())) {
			// Images come as a bracketed, comma-separated list. For example, "[u1,u2]" loses its
			// brackets, splits into two URLs and fills the first two slots; any URL after the
			// fourth is ignored.
			String imageString = feedback.getImages()
					.replace("[", "").replace("]", "");
			String[] imageArray = imageString.split(",");

			if (imageArray.length > 0) {
				holder.image1.setVisibility(View.VISIBLE);
				holder.image1.setImageUrl(imageArray[0]);
			}
			if (imageArray.length > 1) {
				holder.image2.setVisibility(View.VISIBLE);
				holder.image2.setImageUrl(imageArray[1]);
			}
			if (imageArray.length > 2) {
				holder.image3.setVisibility(View.VISIBLE);
				holder.image3.setImageUrl(imageArray[2]);
			}
			if (imageArray.length > 3) {
				holder.image4.setVisibility(View.VISIBLE);
				holder.image4.setImageUrl(imageArray[3]);
			}
		}

		return convertView;
	}

	private static class QualityViewHolder {
		TextView typeNameText;
		TextView timeText;
		TextView contentText;
		RemoteImageView image1;
		RemoteImageView image2;
		RemoteImageView image3;
		RemoteImageView image4;
	}

	/**
	 * Turns matched urls into links that open inside the app. The content is escaped before it
	 * goes through Html.fromHtml, so it keeps its line breaks and is shown as plain text.
	 */
	private void linkifyUrls(TextView editText) {
		// 把链接转成可点击的超链接
		String html = TextUtils.htmlEncode(editText.getText().toString());
		// Each match is wrapped in an anchor whose href and text are the link itself. Newlines
		// become <br>, because fromHtml would otherwise fold them into spaces.
		html = html
				.replaceAll(urlPattern, "<a href=\"$1\">$1</a>")
				.replace("\n", "<br>");
		editText.setText(Html.fromHtml(html));
		// LinkMovementMethod passes taps on the text to its clickable spans.
		editText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = editText.getText();
		// Spans are read only when the view holds spannable text.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) editText.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans removes every span from the copy, the original URLSpans included, before
			// each link range gets a ReplyLinkSpan.
			style.clearSpans();
			for (URLSpan span : urls) {
				ReplyLinkSpan myURLSpan = new ReplyLinkSpan(span.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(span),
						sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			editText.setText(style);
		}
	}

	/**
	 * Opens the stored URL in WebViewActivity, passing the source page, a page type and the URL as
	 * extras; nothing is started when the context is null.
	 */
	private class ReplyLinkSpan extends ClickableSpan {
		private String url;

		ReplyLinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
		    Intent intent = new Intent(context, WebViewActivity.class);
			if (context != null) {
				intent.putExtra("PageFrom", "UserQualityAdapter");
				intent.putExtra("PageType", "WebViewActivity_Nofooter");
				intent.putExtra("PageUrl", url);
				context.startActivity(intent);
			}
		}
	}


}
