/*
 * Lists feedback entries, each marked as an official reply or the user's own feedback, with time,
 * text and up to four images. getView hides all image slots, then fills them from a bracketed
 * comma-separated image string, and passes the text through linkifyLinks. linkifyLinks escapes the
 * text, wraps matching http URLs in anchors, renders it as HTML and swaps each resulting URLSpan
 * for a LinkSpan, whose click opens the URL in WebViewActivity instead of using URLSpan's default
 * handling.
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

public class QualityListAdapter extends BaseAdapter {

	/**
	 * Sent as the PageFrom extra when a link opens WebViewActivity.
	 */
	public static final String PAGE_FROM_NAME = "UserQualityAdapter";

	ArrayList<FeedbackEntity> feedbacks; // 反馈记录

	Context context;

	public QualityListAdapter(Context context,
			ArrayList<FeedbackEntity> feedbacks) {
		this.feedbacks = feedbacks;
		this.context = context;
	}

	/**
	 * Replaces the whole list rather than merging, then notifies the list view to redraw.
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

		// Item ids are just positions, so they do not stay with an entry when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.user_quality_fragment_list_item, null);

			// 反馈者
			holder.typeNameView = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_type_name);

			// 反馈时间
			holder.timeView = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_time);

			// 反馈内容
			holder.contentView = (TextView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_content);

			holder.imageView1 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img1);
			holder.imageView2 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img2);
			holder.imageView3 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img3);
			holder.imageView4 = (RemoteImageView) convertView
					.findViewById(R.id.user_quality_fragment_list_item_img4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FeedbackEntity feedback = feedbacks.get(position);

		holder.typeNameView
				.setText((feedback.getIsReply()) ? ("官方回复") : ("我的反馈"));
		holder.timeView.setText(feedback.getCreateTime());
		holder.contentView.setText(feedback.getContent());
		linkifyLinks(holder.contentView);

		// All four slots are hidden first so a recycled row never shows images from its previous
		// feedback.
		holder.imageView1.setVisibility(View.GONE);
		holder.imageView2.setVisibility(View.GONE);
		holder.imageView3.setVisibility(View.GONE);
		holder.imageView4.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(feedback.getImages())) {
			// Strips brackets and splits on commas, so [a,b] gives two URLs filling the first two
			// slots; any beyond the fourth are ignored.
			String[] images = feedback.getImages().replace("[", "")
					.replace("]", "").split(",");
			if (images.length > 0) {
				holder.imageView1.setVisibility(View.VISIBLE);
				holder.imageView1.setImageUrl(images[0]);
			}
			if (images.length > 1) {
				holder.imageView2.setVisibility(View.VISIBLE);
				holder.imageView2.setImageUrl(images[1]);
			}
			if (images.length > 2) {
				holder.imageView3.setVisibility(View.VISIBLE);
				holder.imageView3.setImageUrl(images[2]);
			}
			if (images.length > 3) {
				holder.imageView4.setVisibility(View.VISIBLE);
				holder.imageView4.setImageUrl(images[3]);
			}
		}

		return convertView;
	}

	private static class ViewHolder {

		TextView typeNameView;
		TextView timeView;
		TextView contentView;

		RemoteImageView imageView1;
		RemoteImageView imageView2;
		RemoteImageView imageView3;
		RemoteImageView imageView4;
	}

	String urlPattern = "(http://[a-zA-Z0-9\\.\\-]*?\\.(com|net|cn|me|tw|fr)[^一-龥\\s]*)";

	private void linkifyLinks(TextView textView) {
		// Encoding first makes any markup in the feedback show literally, so only the generated
		// anchors become links; newlines become br tags because HTML rendering would otherwise
		// collapse them.
		textView.setText(Html.fromHtml(TextUtils.htmlEncode(textView.getText().toString())
				.replaceAll(urlPattern, "<a href=\"$1\">$1</a>").replace("\n", "<br>")));
		// Without LinkMovementMethod the clickable spans would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();

			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

			// Copies the text, drops every span, then re-adds a LinkSpan over each original URL's
			// range so taps go to LinkSpan.onClick.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();

			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText(style);
		}
	}

	private class LinkSpan extends ClickableSpan {

		private String url;

		LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, WebViewActivity.class);
			// Opens the link inside the app with the footerless page type; nothing happens when
			// context is null.
			if (context != null) {
				intent.putExtra("PageFrom", PAGE_FROM_NAME);
				intent.putExtra("PageType", "WebViewActivity_Nofooter");
				intent.putExtra("PageUrl", url);
				context.startActivity(intent);
			}
		}
	}

}
