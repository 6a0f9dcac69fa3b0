/*
 * A RadioButton that can draw a small filled red circle over its normal content. setIsShowRedPoint
 * stores the flag and invalidates, so onDraw repaints with or without the dot.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calbedor.autoclub.common.util.DensityUtil;

public class RadioGroupWithRedPoint extends RadioButton {
	/**
	 * 上下文
	 */
	Context context;
	
	private boolean showRedPoint;
	
	public RadioGroupWithRedPoint(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor starts with the dot hidden.
		setIsShowRedPoint(false);
		this.context=context;
	}

	public RadioGroupWithRedPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIsShowRedPoint(false);
		this.context=context;
	}

	public RadioGroupWithRedPoint(Context context) {
		super(context);
		setIsShowRedPoint(false);
		this.context=context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The dot is drawn after super.onDraw, so it lies on top of the button's own drawing.
		if (showRedPoint) {
			Paint p = new Paint();
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
			// The centre sits at 70% of the width and 20% of the height, with a radius of 5% of
			// the width; the sizes go through DensityUtil to dp, are scaled there, then go back to
			// pixels.
			float width = DensityUtil.pxToDp(context, getWidth());
			float height = DensityUtil.pxToDp(context, getHeight());
			float cX = DensityUtil.dpToPx(context, width*0.7f);
			float cY = DensityUtil.dpToPx(context, height*0.2f);
			float r = DensityUtil.dpToPx(context, width*0.05f);
			canvas.drawCircle(cX, cY, r, p);
		}
	}

	/**
	 * 返回是否显示红点
	 */
	public boolean getIsShowRedPoint() {
		return showRedPoint;
	}

	/**
	 * 设置是否显示红点
	 * @param showRedPoint
	 */
	public void setIsShowRedPoint(boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
		invalidate();
	}

	
}
