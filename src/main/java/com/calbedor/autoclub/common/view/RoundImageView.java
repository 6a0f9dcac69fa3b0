/*
 * Draws the image clipped to a rounded rectangle by compositing two offscreen layers: a white
 * rounded-rectangle mask, then the normal image drawn over it with SRC_IN so that only pixels
 * inside the mask remain, using bounds taken from onLayout.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	
	/**
	 * Corner radius in pixels; the 20 set here is treated as dp and scaled once by initPaints,
	 * e.g. 20 becomes 60 at density 3.
	 */
	private float radius = 20.0f;
	private final RectF bounds = new RectF();
	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();
	
	public RoundImageView(Context context) {
		super(context);
		initPaints();
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		maskPaint.setAntiAlias(true);
		maskPaint.setColor(0xFFFFFFFF);
		
		// Convert dps to pixels
		final float density = getResources().getDisplayMetrics().density;
		radius *= density;
	}

	/**
	 * Takes the radius already in pixels, with no density scaling, and redraws.
	 */
	public void setRectAdius(float radius) {
		this.radius = radius;
		invalidate();
	}
	
	public void setRectAdius(int unit, float radius) {
		float radiusPx = TypedValue.applyDimension(unit, radius, getResources().getDisplayMetrics());
		setRectAdius(radiusPx);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		final int width = getWidth();
		final int height = getHeight();
		
		bounds.set(0.0f, 0.0f, width, height);
	}
	@Override
	public void draw(Canvas canvas) {
		// Draw the mask
		canvas.saveLayer(bounds, maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawRoundRect(bounds, radius, radius, maskPaint);

		// Draw the image
		canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
		
		super.draw(canvas);
		
		// The inner restore composites the image onto the mask with SRC_IN; the outer one then
		// puts the clipped result onto the view's canvas, so the two must stay in this order.
		canvas.restore();
		canvas.restore();
	}
}
