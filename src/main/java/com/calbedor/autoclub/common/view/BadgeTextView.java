/*
 * Draws a filled circle badge over a single-line, marquee-ellipsized TextView. Each setter stores
 * color, radius, offsets or visibility and calls invalidate, and onDraw paints the circle after
 * the text while the badge is shown.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calbedor.autoclub.R;

public class BadgeTextView extends TextView {
    private int badgeRadius = 5;
    private int badgeOffsetX = 0;
    private int badgeOffsetY = 0;
    /**
     * Created at field initialisation, so it already exists when the constructors call initPaint
     * after super.
     */
    private Paint badgePaint = new Paint();
    private boolean badgeVisible = false;

    public BadgeTextView(Context context) {
        super(context);
        initPaint();
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setLines(1);
        badgePaint.setColor(getResources().getColor(R.color.textcolor07));
        badgePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeVisible) {
            // The centre is the measured midpoint shifted by the offsets, using integer division:
            // a 101×40 view with offsets (30, -10) puts the badge at (80, 10).
            canvas.drawCircle(getMeasuredWidth() / 2 + badgeOffsetX, getMeasuredHeight() / 2 + badgeOffsetY, badgeRadius, badgePaint);
        }
    }

    public void setBadgeColor(int color) {
        badgePaint.setColor(color);
        invalidate();
    }

    public void setBadgeRadius(int radius) {
        badgeRadius = radius;
        invalidate();
    }

    /**
     * These offsets move the badge away from the view's centre, not from its edges.
     */
    public void setBadgePadding(int offsetX, int offsetY) {
        badgeOffsetX = offsetX;
        badgeOffsetY = offsetY;
        invalidate();
    }

    public void showBadge() {
        badgeVisible = true;
        invalidate();
    }

    public void hideBadge() {
        badgeVisible = false;
        invalidate();
    }
}
