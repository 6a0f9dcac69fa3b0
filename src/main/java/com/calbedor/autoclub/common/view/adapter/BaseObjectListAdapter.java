/*
 * Holds a LayoutInflater for subclasses' getView and keeps items non-null from construction on, so
 * getCount needs no null check. The constructor keeps the caller's list itself, while setData
 * copies it, so only a list passed to the constructor stays shared with the caller.
 */
package com.calbedor.autoclub.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter built on a context and a list; setData replaces the rows with a copy, addData
 * appends.
 */
public abstract class BaseObjectListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseObjectListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            // Appends to the current list, which may still be the caller's own.
            items.addAll(data);
        }
        notifyDataSetChanged();
    }
}
