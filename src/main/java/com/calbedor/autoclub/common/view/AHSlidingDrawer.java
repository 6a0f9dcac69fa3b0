/*
 * Measures a sliding drawer so its content fills the space left after the handle and a top offset.
 * The constructor reads the orientation and topOffset attributes, and onMeasure uses them to size
 * the content along the sliding axis and report the combined size.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SlidingDrawer;

public class AHSlidingDrawer extends SlidingDrawer {
    private boolean isVertical;
    private int topOffset;

    public AHSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read from the android attribute namespace; a missing attribute means vertical.
        int orientation = attrs.getAttributeIntValue(
            "http://schemas.android.com/apk/res/android", "orientation",
            ORIENTATION_VERTICAL);
        // topOffset is a dimension, which getAttributeIntValue does not read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
        topOffset = a.getDimensionPixelSize(0, 0);
        a.recycle();

        if (orientation == ORIENTATION_VERTICAL) {
            isVertical = true;
        } else {
            isVertical = false;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int dw = 0;
        int dh = 0;

        final View handle = getHandle();
        final View content = getContent();
        // The handle is measured first because its size is subtracted from the space given to the
        // content.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        // With a height spec of 800, a handle 60 tall and topOffset 40, the content gets 700 in
        // the same spec mode, and the drawer reports 800 tall and as wide as the wider of handle
        // and content.
        if (isVertical) {
            int height = heightSpecSize - handle.getMeasuredHeight()
                - topOffset;

            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                height, heightSpecMode));
            dw = content.getMeasuredWidth();
            dh += topOffset + content.getMeasuredHeight() + handle.getMeasuredHeight();

            Log.i("content:height:", dh + "");
            if (handle.getMeasuredWidth() > dw) {
                dw = handle.getMeasuredWidth();
            }

        } else {
            // Horizontal mode mirrors the vertical case with widths, and topOffset reduces the
            // content's width instead.
            int width = widthSpecSize - handle.getMeasuredWidth()
                - topOffset;
            getContent().measure(
                MeasureSpec.makeMeasureSpec(width, widthSpecMode),
                heightMeasureSpec);

            dw += topOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
            dh = content.getMeasuredHeight();

            if (handle.getMeasuredHeight() > dh) {
                dh = handle.getMeasuredHeight();
            }

        }

        setMeasuredDimension(dw, dh);
    }

}
