/*
 * Passes every count, item, id, enabled and view-type query straight to the wrapped adapter, and
 * changes only getView, which puts each row inside a SwipeMenuLayout. A recycled row reuses its
 * layout and refreshes its content from the wrapped adapter. A new row gets a fresh menu, filled
 * by the list's menuCreator when one is set.
 */
package com.calbedor.autoclub.common.view.SwipeMenuListView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps the caller's adapter: same rows, each put in a SwipeMenuLayout with its own menu. Data
 * observers are registered on the wrapped adapter, so its notifyDataSetChanged reaches the list.
 */
class SwipeMenuAdapter extends BaseAdapter {

    private final SwipeMenuListView listView;
    private final ListAdapter adapter;

    SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout row;
        // A recycled row keeps its menu and passes its old content view to the wrapped adapter for
        // reuse. Its offset is reset to 0, and the row is handed to the list's forgetRow before it
        // shows new data.
        if (convertView instanceof SwipeMenuLayout) {
            row = (SwipeMenuLayout) convertView;
            row.setContentView(adapter.getView(position, row.contentView, parent));
            row.offset = 0;
            listView.forgetRow(row);
        } else {
            // Menus are built once per new row, so a menuCreator set later affects only rows
            // created after that point.
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            if (listView.menuCreator != null) {
                listView.menuCreator.create(menu);
            }
            row = new SwipeMenuLayout(listView, adapter.getView(position, null, parent), menu);
        }
        // The position is set on both paths, because a recycled row may now show a different item.
        row.position = position;
        return row;
    }
}
