/*
 * A ProgressBar that, when it has a background drawable, measures itself to that drawable's
 * intrinsic size instead of using the normal measurement.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class NetLoadingProgressBar extends ProgressBar {

	public NetLoadingProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NetLoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetLoadingProgressBar(Context context) {
		super(context);
	}

	/** 有背景时按背景图的固有尺寸测量 **/
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getBackground();
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// The parent's specs are ignored here, and a drawable without an intrinsic size yields
			// -1 for both dimensions.
			setMeasuredDimension(d.getIntrinsicWidth(), d.getIntrinsicHeight());
		}
	}

}
