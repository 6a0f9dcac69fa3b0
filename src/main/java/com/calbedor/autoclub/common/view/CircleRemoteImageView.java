/*
 * Draws the loaded image clipped to a circle inscribed in the view, then strokes a ring around it.
 * The clip circle is shrunk by the border width, and the ring's stroke is centred on the band left
 * over, so the image and the ring both stay inside the view bounds.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.calbedor.autoclub.R;

/**
 * RemoteImageView cropped to a circle, with an optional border (attributes border_width and
 * border_color).
 */
public class CircleRemoteImageView extends RemoteImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleRemoteImageView(Context context) {
        super(context);
        // CENTER_CROP scales the image to cover the whole view, so the clip circle has no empty
        // gaps.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Only this constructor reads the border attributes. The one-argument constructor leaves
     * borderWidth at 0, so no ring is drawn.
     */
    public CircleRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleRemoteImageView);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleRemoteImageView_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleRemoteImageView_border_color, Color.WHITE));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 100x80 view gives a centre of (50,40) and a radius of 40. With a 4px border,
        // the image circle has radius 36 and the ring is stroked at radius 38, covering 36 to 40.
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
