/*
 * Draws a progress bar as three pieces along the vertical centre: a reached bar from the left, the
 * percentage text just after it, and an unreached bar filling the rest. Sizes and colours come
 * from attributes with density-scaled defaults, read once in the constructor. setProgress and
 * setMax redraw the view only when they accept a value.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.autoclub.R;

/**
 * Horizontal progress bar with the percentage written at the head of the reached part.
 */
public class NumberProgressBar extends View {

    /**
     * setMax accepts only positive values, and both setters keep progress within 0..max.
     */
    private int max;
    private int progress;
    private final int reachedColor;
    private final int unreachedColor;
    private final float reachedHeight;
    private final float unreachedHeight;
    /**
     * Gap on each side of the percentage text, between the text and each of the two bars.
     */
    private final float textOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // defStyle is passed as the theme attribute that supplies a default style. Attributes
        // missing from both the XML and that style fall back to the hard-coded values below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyle, 0);
        reachedColor = a.getColor(R.styleable.NumberProgressBar_progress_reached_color, 0xFF3498DB);
        unreachedColor = a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, 0xFFCCCCCC);
        reachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * density);
        unreachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1.0f * density);
        textOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3.0f * density);
        textPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_text_color, 0xFF3498DB));
        textPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * scaled));
        max = a.getInt(R.styleable.NumberProgressBar_max, 100);
        progress = a.getInt(R.styleable.NumberProgressBar_progress, 0);
        a.recycle();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0..max are ignored.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            // Clamps the current progress so it never exceeds a lowered max. For example, progress
            // 80 with max set to 50 becomes 50.
            if (progress > max) progress = max;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the taller of the text line and the thicker bar, plus vertical padding. Width
        // takes the offered size as it is, so wrap_content fills the space the parent offers.
        int height = (int) Math.max(textPaint.descent() - textPaint.ascent(), Math.max(reachedHeight, unreachedHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates, so progress 2 of max 3 shows 66%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bars share the width left after reserving room for the text and both gaps, so the
        // text still fits at full progress. Example: width 200, text 20 and offset 3 leave 174px,
        // so at 50% the reached part ends 87px from the left padding.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / max;
        if (progress > 0) {
            paint.setColor(reachedColor);
            canvas.drawRect(left, centerY - reachedHeight / 2, reachedEnd, centerY + reachedHeight / 2, paint);
        }
        // At zero progress no reached bar is drawn, and the text starts at the left edge with no
        // gap before it.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Shifting the baseline by half of descent plus ascent centres the text vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // The unreached bar is skipped when the text already reaches the right edge. At 100%,
        // unreachedStart equals left + width exactly.
        if (unreachedStart < left + width) {
            paint.setColor(unreachedColor);
            canvas.drawRect(unreachedStart, centerY - unreachedHeight / 2, left + width, centerY + unreachedHeight / 2, paint);
        }
    }
}
