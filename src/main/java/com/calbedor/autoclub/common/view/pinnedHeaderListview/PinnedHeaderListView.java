/*
 * A ListView that keeps a copy of the current section's header drawn over its top rows. It
 * attaches itself as the superclass scroll listener and forwards each event to whatever listener
 * the caller sets. Each onScroll finds the section of the first visible adapter row and rebuilds
 * the pinned view when that section changes. It also computes a negative offset once the next
 * section's header row climbs into the pinned header's height. dispatchDraw then paints the pinned
 * view after the rows, shifted by that offset. The nested click listener turns flat positions into
 * section coordinates.
 */
package com.calbedor.autoclub.common.view.pinnedHeaderListview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * ListView over a SectionedBaseAdapter that draws the header of the section at the top pinned
 * over the rows; the next section's header pushes it up.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The caller's listener only; the superclass always holds this view as its listener.
     */
    private OnScrollListener scrollListener;
    private View pinnedHeader;
    /**
     * -1 means nothing is pinned, and dispatchDraw then draws nothing. pinnedHeader itself
     * survives a reset and is passed back as convertView on the next rebuild.
     */
    private int pinnedSection = -1;
    /**
     * Zero or negative: how far the pinned header is pushed up by the next section's header row.
     */
    private int pinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls super directly, because this class's own setOnScrollListener only stores the
        // caller's listener and would never attach this view.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter once header or footer views exist, so
     * the wrapped adapter is checked. Returns null when no sectioned adapter is found.
     */
    static SectionedBaseAdapter sectionedAdapter(Adapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        SectionedBaseAdapter adapter = sectionedAdapter(getAdapter());
        // Adapter rows exclude the ListView's header views. For example, firstVisibleItem 3 with 2
        // header views is adapter row 1.
        int position = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount() || visibleItemCount == 0) {
            pinnedSection = -1;
            return;
        }
        int section = adapter.getSectionForPosition(position);
        // Rebuilt only when the section changes. The view is never added as a child, so it is
        // measured here to the list width with unbounded height and laid out at the origin.
        if (pinnedHeader == null || section != pinnedSection) {
            pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            pinnedSection = section;
        }
        pinnedOffset = 0;
        // Child index i is flat row position+i, since both start at the first visible item and
        // position is at least 0. Only the first header row below the top counts. Example: with a
        // pinned header 60 high and the next header's top at 40, the offset is 40-60 = -20.
        for (int i = 1; i < visibleItemCount && position + i < adapter.getCount(); i++) {
            if (adapter.isSectionHeader(position + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeader.getHeight()) {
                    pinnedOffset = top - pinnedHeader.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super so it lies over the rows. After the translate, the clip limits it to
        // its own height.
        if (pinnedHeader != null && pinnedSection != -1) {
            canvas.save();
            canvas.translate(0, pinnedOffset);
            canvas.clipRect(0, 0, getWidth(), pinnedHeader.getHeight());
            pinnedHeader.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Item clicks told as (section, position in section); a tap on a section header goes to
     * onSectionClick.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = sectionedAdapter(parent.getAdapter());
            // The cast requires this listener to be set on a ListView.
            int position = rawPosition - ((ListView) parent).getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            // Header rows have no position inside their section (it would be -1), hence the
            // separate callback.
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
