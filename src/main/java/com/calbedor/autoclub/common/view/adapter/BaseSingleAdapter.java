/*
 * Keeps the given list without copying or notifying; getCount reports 0 until setItems is called,
 * and getItem needs a list first.
 */
package com.calbedor.autoclub.common.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over one list of items set after construction; subclasses write getView.
 */
public abstract class BaseSingleAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> list;

    public BaseSingleAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> list) {
        // Callers must call notifyDataSetChanged themselves after swapping.
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
