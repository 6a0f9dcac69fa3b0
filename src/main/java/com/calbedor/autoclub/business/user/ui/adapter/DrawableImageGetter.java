/*
 * Supplies images for Html.fromHtml by reading each source as a drawable resource id and sizing it
 * to a 15 dp square.
 */
package com.calbedor.autoclub.business.user.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calbedor.autoclub.common.image.DensityUtil;

class DrawableImageGetter implements Html.ImageGetter {

	final FavoritesTopicAdapter adapter;

	DrawableImageGetter(FavoritesTopicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		// A non-numeric source throws NumberFormatException from here.
		int resId = Integer.parseInt(source);
		Drawable drawable = adapter.context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, DensityUtil.dpToPx(adapter.context, 15), DensityUtil.dpToPx(adapter.context, 15));
		return drawable;
	}
}
