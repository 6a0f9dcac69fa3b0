/*
 * A ListView that, while switching is set and leftBitmap is present, paints two bitmaps over its
 * rows at positions driven by two Scrollers, one per bitmap. computeScroll keeps requesting
 * redraws while either scroller runs, and dispatchDraw reads the current positions on each frame.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

public class SwitchListView extends ListView {
	private Scroller leftScroller;
	private Scroller rightScroller;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	boolean swipeEnabled = false;
	boolean switching = false;
	private int lastTouchX;
	private int lastTouchY;
	private int leftOffsetX;
	private int leftOffsetY;
	private int rightOffsetX;
	private int rightOffsetY;

	public SwitchListView(Context context) {
		super(context);
		leftScroller = new Scroller(context);
		rightScroller = new Scroller(context);
	}

	public SwitchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftScroller = new Scroller(context);
		rightScroller = new Scroller(context);
	}

	public SwitchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		leftScroller = new Scroller(context);
		rightScroller = new Scroller(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the bitmaps on top of the list rows; each one is drawn
		// only while its scroller reports it is still moving, so it vanishes when its animation
		// ends.
		super.dispatchDraw(canvas);

		if (switching && leftBitmap != null) {
			Paint paint = new Paint();
			new Paint().setColor(Color.WHITE);
			if (leftScroller.computeScrollOffset()) {
				canvas.drawBitmap(leftBitmap, leftScroller.getCurrX(),
						leftScroller.getCurrY(), paint);
			}
			if (rightScroller.computeScrollOffset()) {
				canvas.drawBitmap(rightBitmap, rightScroller.getCurrX(),
						rightScroller.getCurrY(), paint);
			}
		}
	}

	@Override
	public void computeScroll() {
		// The || stops at the left scroller while it is running, so the right one is advanced here
		// only after the left has finished.
		if (leftScroller.computeScrollOffset()
				|| rightScroller.computeScrollOffset()) {
			postInvalidate();
		} else {
			getChildAt(0);
			getChildAt(1);
		}
		super.computeScroll();
	}

}
