/*
 * Draws the WheelView's two horizontal divider lines at the y values from getDividerYs. The lines
 * span the middle two-thirds of viewWidth in dividerPaint.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelDividerDrawable extends Drawable {
	final WheelView view;

	WheelDividerDrawable(WheelView view) {
		this.view = view;
	}

	@Override
	public void draw(Canvas canvas) {
		// Integer division sets the ends; for example, viewWidth 600 gives a line from x 100 to x
		// 500.
		canvas.drawLine(this.view.viewWidth * 1 / 6, this.view.getDividerYs()[0], this.view.viewWidth * 5 / 6, this.view.getDividerYs()[0], this.view.dividerPaint);

		canvas.drawLine(this.view.viewWidth * 1 / 6, this.view.getDividerYs()[1], this.view.viewWidth * 5 / 6, this.view.getDividerYs()[1], this.view.dividerPaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
