/*
 * Lists PoiInfoEntitiy results as name and address rows, backed by the adapter's own list, which
 * callers clear, replace or extend. Each of these mutators calls notifyDataSetChanged so the
 * attached view redraws. getView reuses rows through a PoiViewHolder kept in the view tag.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.bean.PoiInfoEntitiy;

import java.util.ArrayList;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private Context context;

    /**
     * The adapter owns this list: replaceItems and appendItems copy the elements in, so later
     * changes to the caller's list are not seen here.
     */
    List<PoiInfoEntitiy> items = new ArrayList<PoiInfoEntitiy>();

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The list is cleared before addAll, so passing an empty list leaves the adapter empty, and a
     * null list throws in addAll after the old items are already gone.
     */
    public void replaceItems(List<PoiInfoEntitiy> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<PoiInfoEntitiy> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPoi(position);
    }

    /**
     * Typed accessor used by getItem; positions outside 0..getCount()-1 throw from List.get.
     */
    public PoiInfoEntitiy getPoi(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiInfoEntitiy result = items.get(position);
        PoiViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new PoiViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.activity_location_list_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.addrView = (TextView) view.findViewById(R.id.addr);
            view.setTag(holder);
        } else {
            holder = (PoiViewHolder) view.getTag();
        }
        holder.nameView.setText(result.getName());
        holder.addrView.setText(result.getAddr());
        return view;
    }

    class PoiViewHolder {
        TextView nameView;

        TextView addrView;

    }
}
