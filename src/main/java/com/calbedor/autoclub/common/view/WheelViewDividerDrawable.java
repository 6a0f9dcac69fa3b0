/*
 * Drawable that draws the wheel's two selection lines with the wheel's paint. The lines are
 * horizontal at the y values from getSelectedAreaBorder and span the middle two-thirds of
 * viewWidth.
 */
package com.calbedor.autoclub.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class WheelViewDividerDrawable extends Drawable {

    final WheelView wheelView;

    WheelViewDividerDrawable(final WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void draw(Canvas canvas) {
        // A width of 600 gives lines from x 100 to x 500.
        canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.getSelectedAreaBorder()[0], wheelView.viewWidth * 5 / 6,
                wheelView.getSelectedAreaBorder()[0], wheelView.paint);
        canvas.drawLine(wheelView.viewWidth * 1 / 6, wheelView.getSelectedAreaBorder()[1], wheelView.viewWidth * 5 / 6,
                wheelView.getSelectedAreaBorder()[1], wheelView.paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Alpha and color filter are ignored, and 0 is PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        return 0;
    }
}
