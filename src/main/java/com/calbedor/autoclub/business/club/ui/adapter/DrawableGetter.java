/*
 * Treats an Html image source as a numeric drawable resource id, loads it through the
 * TopicAdapter's context, and sizes it to a 15dp square.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calbedor.autoclub.common.image.DensityUtil;

class DrawableGetter implements Html.ImageGetter {

    final TopicAdapter adapter;

    @Override
    public Drawable getDrawable(String source) {
        int resId = Integer.parseInt(source);
        Drawable d = adapter.context.getResources().getDrawable(resId);
        // Bounds must be set because a freshly loaded drawable has empty bounds and would take no
        // space in the text.
        d.setBounds(0, 0, DensityUtil.dipToPx(adapter.context, 15.0F),
                DensityUtil.dipToPx(adapter.context, 15.0F));
        return d;
    }

    DrawableGetter(TopicAdapter adapter) {
        this.adapter = adapter;
    }
}
