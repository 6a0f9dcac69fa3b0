package com.calbedor.autoclub.common.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list the caller owns; setList swaps it, a null list shows no rows.
 */
public abstract class BaseTextAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public BaseTextAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = list;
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
