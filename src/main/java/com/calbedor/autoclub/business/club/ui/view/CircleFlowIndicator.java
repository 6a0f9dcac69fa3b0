/*
 * Draws a row of count dots for a paged view, one marked as current. Every dot is painted with
 * strokePaint, then the dot at currentIndex is painted again on top with fillPaint. Colours, style
 * and radius come from styled attributes or fixed defaults, and onMeasure sizes the view to fit
 * the row unless told an exact size.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.DensityUtil;

/**
 * 圆圈图片指示器
 */
public class CircleFlowIndicator extends View {

	/** Number of dots */
	public int count = 6;

	/** Paint for drawing the active dot */
	private final Paint fillPaint;

	/** Radius of a dot */
	private float radius;

	/** Paint for drawing inactive dot */
	private final Paint strokePaint;

	/**
	 * Style codes from the attributes: updatePaints maps 1 to Paint.Style.FILL and 0 to
	 * Paint.Style.STROKE.
	 */
	private static final int STYLE_FILL = 1;

	private static final int STYLE_STROKE = 0;

	/**
	 * 当前选中
	 */
	private int currentIndex = 0;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Attributes are read by raw index into this styleable: 0 fill colour, 1 stroke colour, 2
		// radius, 6 style.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);

		int fillColor = typedArray.getColor(0, Color.WHITE);
		int strokeColor = typedArray.getColor(1, 0x44FFFFFF);
		// 实心点与空心点使用同一样式属性
		int fillType = typedArray.getInt(6, STYLE_FILL);
		// The default of 5 is taken as pixels here, while the code-only constructor converts 5 dp.
		radius = typedArray.getDimension(2, 5);
		typedArray.recycle();
		// The single style value read above is applied to both paints.
		updatePaints(fillColor, strokeColor, fillType, fillType);
	}

	public CircleFlowIndicator(Context context) {
		super(context);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		updatePaints(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_FILL);
		radius = DensityUtil.dpToPx(getContext(), 5.0F);
	}

	private void updatePaints(int fillColor, int strokeColor, int fillType, int strokeType) {
		// An unknown style code gives strokePaint STROKE but fillPaint FILL.
		switch (strokeType) {
		case STYLE_STROKE:
			strokePaint.setStyle(Paint.Style.STROKE);
			break;
		case STYLE_FILL:
			strokePaint.setStyle(Paint.Style.FILL);
			break;
		default:
			strokePaint.setStyle(Paint.Style.STROKE);
			break;
		}
		strokePaint.setColor(strokeColor);

		switch (fillType) {
		case STYLE_STROKE:
			fillPaint.setStyle(Paint.Style.STROKE);
			break;
		case STYLE_FILL:
			fillPaint.setStyle(Paint.Style.FILL);
			break;
		default:
			fillPaint.setStyle(Paint.Style.FILL);
			break;
		}
		fillPaint.setColor(fillColor);
		
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Dot centres are 4 * radius apart, leaving gaps of 2 * radius; with radius 5 and no
		// padding, centres fall at 5, 25, 45 and so on. dY is always 0.
		float dX = radius * 4;
		float dY = 0f;
		int left = getPaddingLeft();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * dX + dY, getPaddingTop() + radius, radius, this.strokePaint);
		}
		// Drawn after the loop with the same centre formula, so the fill covers that dot's
		// outline.
		canvas.drawCircle(left + radius + currentIndex * dX + dY, getPaddingTop() + radius, radius, this.fillPaint);
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
		invalidate();
	}

	/**
	 * 
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		float d = radius * 4;
		if (specMode == MeasureSpec.EXACTLY) {
			// we were told how big to be
			result = specSize;
		} else {
			// The natural width is 4r + 3r * count + horizontal padding + 1: count 6 and radius 5
			// give 20 + 60 + 30 + 1 = 111 pixels, while the dots span 110 from the first left edge
			// to the last right edge.
			result = (int) (d + (count) * 2 * radius + (getPaddingLeft() + getPaddingRight()) + count * radius + 1);
		}

		// Under AT_MOST the computed width is kept but clamped to the limit.
		if (specMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(result, specSize);
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// One dot diameter plus vertical padding and one pixel: radius 5 with no padding gives
			// 11.
			result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		}
		if (specMode == MeasureSpec.AT_MOST) {
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			result = Math.min(result, specSize);
		}
		return result;
	}

	public void setFillColor(int fillColor) {
		this.fillPaint.setColor(fillColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		this.strokePaint.setColor(strokeColor);
		invalidate();
	}

	public void setRadius(float radius) {
		// The argument is taken in dp and stored in pixels.
		this.radius = DensityUtil.dpToPx(getContext(), radius);
	}

}
