/*
 * Supplies inline images for Html parsing by treating each source as a resource id, loading it
 * through the adapter's context and sizing it to a fixed 15dp square.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calbedor.autoclub.common.util.DensityUtil;

class TopicImageGetter implements Html.ImageGetter {

	final FavoritesTopicAdapter adapter;
	
	TopicImageGetter(FavoritesTopicAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		// A source that is not a decimal integer makes parseInt throw NumberFormatException.
		int id = Integer.parseInt(source);

		// The source is a drawable resource id
		Drawable d = adapter.context.getResources().getDrawable(id);
		d.setBounds(0, 0, DensityUtil.dipToPx(adapter.context, 15), DensityUtil.dipToPx(adapter.context, 15));

		return d;
		
	}

}
