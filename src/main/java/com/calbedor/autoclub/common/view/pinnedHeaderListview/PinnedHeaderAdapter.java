/*
 * Adapts a group-and-child data model to SectionedBaseAdapter. Each section-level abstract method
 * of the base passes its arguments unchanged to the matching group or child method, so a subclass
 * implements only the group and child methods. Item view types come from getChildType, and their
 * count comes from getGroupTypeCount. Header view types keep the base defaults.
 */
package com.calbedor.autoclub.common.view.pinnedHeaderListview;

import android.view.View;
import android.view.ViewGroup;

/**
 * SectionedBaseAdapter in group/child terms: groups are the sections, children their items.
 * getGroupTypeCount and getChildType give the item view types.
 */
public abstract class PinnedHeaderAdapter extends SectionedBaseAdapter {

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    /**
     * Despite its name, this is the number of child view types, because getItemViewTypeCount
     * returns it. Every getChildType result must stay below it; the defaults pair 1 with type 0.
     */
    public int getGroupTypeCount() {
        return 1;
    }

    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * The base getItem(int) calls this only for non-header rows, so position is here a 0-based
     * index inside the section.
     */
    @Override
    public Object getItem(int section, int position) {
        return getChild(section, position);
    }

    @Override
    public long getItemId(int section, int position) {
        return getChildId(section, position);
    }

    @Override
    public int getSectionCount() {
        return getGroupCount();
    }

    @Override
    public int getCountForSection(int section) {
        return getChildrenCount(section);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        return getChildView(section, position, convertView, parent);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return getGroupView(section, convertView, parent);
    }

    @Override
    public int getItemViewType(int section, int position) {
        return getChildType(section, position);
    }

    @Override
    public int getItemViewTypeCount() {
        return getGroupTypeCount();
    }
}
