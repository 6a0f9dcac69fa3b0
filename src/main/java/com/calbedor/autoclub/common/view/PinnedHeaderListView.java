/*
 * Draws a separate header view over the top of the list, positioned and faded according to the
 * state the adapter reports for a list position. The header is measured and laid out together with
 * the list. Each layout pass, and each call to updatePinnedHeader, asks the adapter for a state
 * and then places the header. dispatchDraw paints the header after the rows, so it sits on top of
 * them.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's title pinned at its top. The adapter supplies the
 * state and fills the header; it calls updatePinnedHeader (or configureHeaderView) from its
 * onScroll with the first visible position.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * getPinnedHeaderState: 0 hidden, 1 shown, 2 being pushed up by the next section's title.
     */
    public interface PinnedHeaderProvider {
        int getPinnedHeaderState(int position);

        /**
         * In this class, alpha is 255 while the header is fully shown, and lower while it is being
         * pushed up.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private View headerView;
    /**
     * Set only by updatePinnedHeader and read by dispatchDraw.
     */
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is measured with the list's own measure specs.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        updatePinnedHeader(position);
    }

    public void updatePinnedHeader(int position) {
        ListAdapter adapter = getAdapter();
        if (headerView == null || !(adapter instanceof PinnedHeaderProvider)) {
            return;
        }
        PinnedHeaderProvider provider = (PinnedHeaderProvider) adapter;
        // Any state other than 1 or 2 hides the header, and the header is then neither configured
        // nor laid out.
        switch (provider.getPinnedHeaderState(position)) {
            case 1:
                provider.configurePinnedHeader(headerView, position, 255);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case 2:
                View first = getChildAt(0);
                int y = 0;
                int alpha = 255;
                // In the pushed state, once the first row's bottom rises above the header height,
                // the header moves up by the difference and fades in proportion. Example: a 40px
                // header with the first row's bottom at 30 gives y = -10 and alpha 255*30/40 =
                // 191.
                if (first != null && first.getBottom() < headerHeight) {
                    y = first.getBottom() - headerHeight;
                    alpha = 255 * (headerHeight + y) / headerHeight;
                }
                provider.configurePinnedHeader(headerView, position, alpha);
                // Layout is redone only when the header's top has moved.
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
