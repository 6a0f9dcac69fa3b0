/*
 * Flattens sections into one list for BaseAdapter: each section takes one header row followed by
 * its items, so the count adds count+1 per section. The final BaseAdapter methods map a flat
 * position through getSectionForPosition and getPositionInSectionForPosition. They then call the
 * section-level abstract methods that subclasses implement. Header view types are numbered after
 * the item view types, so ListView recycles the two kinds apart.
 */
package com.calbedor.autoclub.common.view.pinnedHeaderListview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of sections, each a header row followed by its items. A flat list position maps to a
 * section and a position inside it; getItem of a header row is null.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public final int getCount() {
        int count = 0;
        // Recomputed on every call by walking all sections. The lookups below also walk from
        // section 0, so each flat lookup costs time linear in the section count.
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // Header rows report id -1 and never reach the section-level getItemId.
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            // Example: with 2 item view types, header type 0 becomes view type 2. getViewTypeCount
            // covers both ranges.
            return getItemViewTypeCount() + getSectionHeaderViewType(section);
        }
        return getItemViewType(section, getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    /**
     * Section holding the flat position, or the last section for a position past the end.
     */
    public final int getSectionForPosition(int position) {
        // Example: sections of 2 and 0 items give rows H0, a, b, H1. For position 3, start is 3
        // after section 0 and 4 after section 1, so section 1 is returned. With no sections at all
        // the result is -1.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            start += getCountForSection(i) + 1;
            if (position < start) {
                return i;
            }
        }
        return getSectionCount() - 1;
    }

    /**
     * Position inside its section; -1 for the section's header row.
     */
    public final int getPositionInSectionForPosition(int position) {
        // Same walk as above. For position 3, section 1 has start 3 and end 4, giving 3-3-1 = -1,
        // its header. A position past the end also gives -1, so isSectionHeader is true there.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }
}
