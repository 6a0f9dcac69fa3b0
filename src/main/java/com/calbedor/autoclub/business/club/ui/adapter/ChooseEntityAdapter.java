/*
 * Turns a list of ChooseEntity items into list rows, each with a name and a state icon. Checked
 * entities get a different text color and icon. Rows are recycled through a ViewHolder kept in the
 * view's tag. The adapter reads the caller's list directly, so changes to it appear once the
 * adapter is notified.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.ChooseEntity;

import java.util.List;

/**
 * 带选中状态的条目列表Adapter.
 */
public class ChooseEntityAdapter extends BaseAdapter {

    private Context context;
    private List<ChooseEntity> entities;

    public ChooseEntityAdapter(Context context, List<ChooseEntity> entities) {
        super();
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public ChooseEntity getEntity(int position) {
        // There is no bounds or null-list check, so the position must be below getCount().
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows are inflated and searched for their two TextViews; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.club_single_directory_item, null);
            holder = new ViewHolder();
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChooseEntity entity = getEntity(position);

        // A null entry leaves the row's views as they were.
        if (entity != null) {
            holder.nameView.setText(entity.getName());
            // Checked names use bgcolor01; all others use textcolor04.
            if (entities.get(position).isChecked()) {
                holder.nameView.setTextColor(context.getResources().getColor(
                        R.color.bgcolor01));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(
                        R.color.textcolor04));
            }

            // The icon follows the same checked flag: the fixed select icon when checked,
            // otherwise the selector drawable.
            if (entity.isChecked()) {
                holder.stateView
                        .setBackgroundResource(R.drawable.forms_icon_select);
            } else {
                holder.stateView
                        .setBackgroundResource(R.drawable.forms_icon_select_selector);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's two TextViews and is stored as the row view's tag.
     */
    private class ViewHolder {
        TextView stateView;
        TextView nameView;
    }

}
