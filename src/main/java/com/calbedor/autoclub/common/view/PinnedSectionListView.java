/*
 * Draws a copy of the nearest section row at or above the first visible row over the top of the
 * list, shifted up when the next section row reaches it. The copy is a separate view made by the
 * adapter's getView, measured to the list's inner width, and drawn in dispatchDraw after the rows.
 * ensurePinnedShadow sets the copy and its offset for a given section and visible range.
 * recreatePinnedShadow works these out from the current list state, and clearPinnedShadow drops
 * the copy. A scroll listener, a data observer and a posted runnable are each built with a
 * reference to this list.
 */
package com.calbedor.autoclub.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (the view types the adapter marks as pinned) stay pinned at the top
 * while their rows scroll under them; the next section row pushes the pinned one up.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Holds the caller's scroll listener, because setOnScrollListener is overridden; the list's
     * actual scroll listener is the one set in the constructors.
     */
    OnScrollListener delegateOnScrollListener;
    private final PinnedSectionListDataObserver dataObserver = new PinnedSectionListDataObserver(this);
    private View pinnedView;
    /**
     * -1 while nothing is pinned. It is kept alongside pinnedView so the copy is rebuilt only when
     * the section changes.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned copy is shifted up by the next section row.
     */
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called here because this class's own setOnScrollListener only stores the
        // listener.
        super.setOnScrollListener(new PinnedSectionListScrollListener(this));
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new PinnedSectionListScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the data observer from the old adapter to the new one, and drops the pinned copy
        // built from the old adapter, before the list switches over.
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        clearPinnedShadow();
        super.setAdapter(adapter);
    }

    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        // ListView wraps the adapter in a HeaderViewListAdapter when header or footer views are
        // present. Unwrapping it means the pinned-type question goes to the caller's adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /**
     * Nearest section row at or above the position, or -1.
     */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        // Starts at the last valid index when position is past the end. Example: with sections at
        // 0 and 5, position 8 gives 5 and position 3 gives 0.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void clearPinnedShadow() {
        if (pinnedView != null) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    void recreatePinnedShadow() {
        clearPinnedShadow();
        ListAdapter adapter = getAdapter();
        // Needs an adapter with rows and children already on screen, because the visible range is
        // read from the laid-out children.
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findSectionPosition(first);
            if (section > -1) {
                ensurePinnedShadow(section, first, getLastVisiblePosition() - first + 1);
            }
        }
    }

    void ensurePinnedShadow(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        // With fewer than two visible rows, nothing is pinned.
        if (visibleItemCount < 2) {
            clearPinnedShadow();
            return;
        }
        ListAdapter adapter = getAdapter();
        // The copy is rebuilt only when none exists or the section has changed. getView receives
        // no convertView, so the row on screen is left untouched.
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            View view = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // An exact inner width and an unbounded height give the copy the row's natural height
            // at the list's width.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        // Finds the first section row below the top visible one. If its top is within the copy's
        // height, the copy moves up by the overlap. Example: a 50px copy with the next section's
        // top at 30 gives an offset of -20.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                int top = getChildAt(i - firstVisibleItem).getTop() - getPaddingTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change makes the measured copy stale. The refresh is posted so it runs after
        // this size change has been handled.
        if (pinnedView != null && w != oldw) {
            post(new PinnedSectionListRefreshRunnable(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
