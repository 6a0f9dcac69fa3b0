package com.calbedor.autoclub.common.view.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one list of items, bound to the activity that inflates the rows. Subclasses
 * write getView; activity and context are the same activity.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Activity activity;
    public Activity context;
    public List<T> items;

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the given list itself (no copy); overridden where rows are derived from it.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setData(List<T> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return items;
    }

    public List<T> getData() {
        return items;
    }
}
