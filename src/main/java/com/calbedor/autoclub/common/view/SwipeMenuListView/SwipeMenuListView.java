/*
 * Intercepts touches in dispatchTouchEvent before the list sees them: ACTION_DOWN records the
 * start point, the row under it and whether it landed on the open row's visible menu. Once a move
 * is mostly horizontal and beyond the touch slop, the list gets a cancel and the row's offset
 * follows the finger. On release the row snaps open or closed and becomes or stops being openRow.
 * openRow holds at most one row; onMenuClick and forgetRow clear it.
 */
package com.calbedor.autoclub.common.view.SwipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.calbedor.autoclub.common.view.AHListView;

/**
 * AHListView whose rows slide left under a horizontal swipe to show the menu the creator built.
 * A row opens when let go past half its menu; a tap on a menu button reports (row position, menu,
 * button index) and closes it; any other touch closes an open row.
 */
public class SwipeMenuListView extends AHListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    /**
     * Row under the current gesture's ACTION_DOWN; null when the touch began outside a
     * SwipeMenuLayout.
     */
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;
    private float downX;
    private float downY;
    /**
     * Row offset at ACTION_DOWN, so dragging an open row continues from its open position.
     */
    private int startOffset;
    private boolean swiping;
    /**
     * True when the gesture began on the open row's visible menu; such touches go to the list
     * unchanged so the button gets its click.
     */
    private boolean onMenu;

    public SwipeMenuListView(Context context) {
        super(context);
        // Minimum travel in pixels before a move can count as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * baseAdapter keeps the caller's adapter, as in AHListView.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(this, adapter));
        // Only a BaseAdapter updates baseAdapter; any other ListAdapter leaves the previous value
        // in place.
        if (adapter instanceof BaseAdapter) {
            baseAdapter = (BaseAdapter) adapter;
        }
    }

    void onMenuClick(SwipeMenuLayout row, int index) {
        if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        // The row closes after the listener has run, and it is dropped as openRow if it was the
        // open one.
        row.setOffset(0);
        forgetRow(row);
    }

    void forgetRow(SwipeMenuLayout row) {
        // Identity check: forgetting a row that is not the open one changes nothing.
        if (openRow == row) {
            openRow = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        // pointToPosition gives an adapter position, while getChildAt wants an index among the
        // visible children, hence the subtraction.
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void cancelTouch(MotionEvent ev) {
        // A copy is sent so the caller's event keeps its own action for the rest of
        // dispatchTouchEvent.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchRow = rowAt(downX, downY);
                // Example: width 1080 and open offset 180 mean a down at x >= 900 on that row is
                // on its menu.
                onMenu = openRow != null && touchRow == openRow && downX >= getWidth() - openRow.offset;
                startOffset = touchRow == null ? 0 : touchRow.offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts at most once per gesture, never from the open menu, and only on a
                // row whose menu has width; when |dx| equals |dy| the move stays with the list.
                // Example: slop 16, dx -30, dy 10 starts a swipe.
                if (!swiping && !onMenu && touchRow != null && touchRow.menuWidth() > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The cancel lets the list drop its pending press or scroll, since from here
                    // on the moves go to the row instead of to super.
                    cancelTouch(ev);
                    if (openRow != null && openRow != touchRow) {
                        openRow.setOffset(0);
                        openRow = null;
                    }
                }
                if (swiping) {
                    // Dragging left gives a negative dx and raises the offset: from 0, dx = -120
                    // asks for offset 120, then setOffset clamps it.
                    touchRow.setOffset(startOffset - (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Example: with a 180 px menu, release at offset 100 (> 90) opens it; release
                    // at 90 closes it.
                    boolean open = touchRow.offset > touchRow.menuWidth() / 2;
                    touchRow.setOffset(open ? touchRow.menuWidth() : 0);
                    openRow = open ? touchRow : null;
                    swiping = false;
                    return true;
                }
                // Any other release while a row is open only closes that row; the cancel keeps the
                // list from treating it as an item click.
                if (!onMenu && openRow != null) {
                    openRow.setOffset(0);
                    openRow = null;
                    cancelTouch(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        // Events not consumed above reach the list, including moves before a swipe starts.
        return super.dispatchTouchEvent(ev);
    }
}
