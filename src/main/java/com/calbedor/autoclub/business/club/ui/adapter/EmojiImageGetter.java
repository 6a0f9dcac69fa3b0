/*
 * Html.ImageGetter that turns an img source string into a drawable from the owning adapter's
 * activity resources, sized to a 15dp square so it sits inline with text.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.calbedor.autoclub.common.util.DensityUtil;

class EmojiImageGetter implements Html.ImageGetter {
    final TopicListAdapter owner;
    
    EmojiImageGetter(TopicListAdapter outer){
        this.owner = outer;
    }
    
    // source 为图片资源id
    @Override
    public Drawable getDrawable(String source) {
        // The source must be a decimal resource id; any other text makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(source);
        Drawable emojiIcon = owner.activity.getResources().getDrawable(id);
        emojiIcon.setBounds(0, 0, DensityUtil.dip2px(owner.activity, 15f), DensityUtil.dip2px(owner.activity, 15f));
        return emojiIcon;
    }
}
