/*
 * setItems pads the caller's list with offset empty strings at both ends, builds one centred
 * TextView per entry, and sizes the view to 2 * offset + 1 rows measured from the first one.
 * selectedIndex counts over the padded list, so the first real item is at index offset, and
 * notifySelected subtracts offset before calling the listener. onScrollChanged recolours the row
 * nearest the middle, and onSizeChanged installs a new divider background. A finger lift stores
 * initialY and posts scrollerTask after checkDelay ms. setOffset must come before setItems,
 * because setItems reads offset for the padding and the height.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: offset blank rows above and below the items, 2 * offset + 1 rows shown, the
 * middle row between the two divider lines is the selection. After a fling it snaps to a whole
 * row and tells the listener.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        /**
         * selectedIndex counts from 0 over the caller's items.
         */
        public void onSelected(int selectedIndex, String item) {
        }
    }

    int offset = 1;
    /**
     * Index into the padded list; 1 matches the default offset of 1.
     */
    int selectedIndex = 1;
    /**
     * Height of one row in pixels, 0 until setItems has measured it.
     */
    int itemHeight;
    int initialY;
    /**
     * Width from the last onSizeChanged.
     */
    int viewWidth;
    /**
     * Milliseconds between the finger lifting and scrollerTask running.
     */
    final int checkDelay = 50;
    final Runnable scrollerTask = new WheelViewSnapRunnable(this);
    /**
     * Divider colour and a stroke width of 1 dp, converted to pixels in the constructor.
     */
    final Paint paint = new Paint();
    private final LinearLayout itemsLayout;
    private List<String> items = new ArrayList<String>();
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        paint.setColor(Color.parseColor("#83cde6"));
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Copies the items; shows the first one selected.
     */
    public void setItems(List<String> list) {
        // A new list on each call, so later changes to the caller's list do not reach the wheel.
        // Example: offset 1 and [A, B] give ["", A, B, ""], four rows.
        items = new ArrayList<String>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        itemsLayout.removeAllViews();
        for (String item : items) {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setGravity(Gravity.CENTER);
            // 15 dp padding on every side; the row height measured below includes it.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(item);
            itemsLayout.addView(textView);
        }
        // All rows share text size and padding, so the first row's measured height serves for
        // every row.
        TextView first = (TextView) itemsLayout.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        // The view's height is changed here only when it already has layout params. Example:
        // offset 1 and itemHeight 60 give 180 px.
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(params);
        }
        // Resets the selection to the first real item with the scroll at the top.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshItemColors(0);
    }

    int[] getSelectedAreaBorder() {
        // Top and bottom y of the middle row: offset 1 and itemHeight 60 give {60, 120}.
        return new int[] {itemHeight * offset, itemHeight * (offset + 1)};
    }

    void notifySelected() {
        // Pad rows never reach the listener; with offset 1 and four rows, only indices 1 and 2 do.
        if (onWheelViewListener != null && selectedIndex >= offset && selectedIndex < items.size() - offset) {
            onWheelViewListener.onSelected(selectedIndex - offset, items.get(selectedIndex));
        }
    }

    private void refreshItemColors(int scrollY) {
        // No rows have been measured yet, and this also avoids dividing by zero below.
        if (itemHeight == 0) {
            return;
        }
        // Rows scrolled past plus offset, plus one when more than half a row is past. Example:
        // itemHeight 60, offset 1, scrollY 100 give 1 + 1 + 1 = 3.
        int middle = scrollY / itemHeight + offset + (scrollY % itemHeight > itemHeight / 2 ? 1 : 0);
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            ((TextView) itemsLayout.getChildAt(i)).setTextColor(i == middle ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Replaced on each size change, after viewWidth has been updated.
        setBackgroundDrawable(new WheelViewDividerDrawable(this));
    }

    @Override
    public void fling(int velocityY) {
        // Cuts the fling velocity to a third so the wheel travels less far.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Records the scroll position at lift-off for scrollerTask; the event still reaches
            // ScrollView below, so the fling itself goes ahead.
            initialY = getScrollY();
            postDelayed(scrollerTask, checkDelay);
        }
        return super.onTouchEvent(ev);
    }
}
