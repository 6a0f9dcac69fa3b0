/*
 * Shows each string from the adapter's list as one text row, inflating the layout once per row
 * view and keeping its label in an OptionViewHolder tag for reuse.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.view.adapter.BaseSingleAdapter;

public class OptionAdapter extends BaseSingleAdapter<String> {

    public OptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            // The context passed to the constructor must be an Activity, or this cast fails on the
            // first inflation.
            LayoutInflater inflator = ((Activity) context).getLayoutInflater();
            // Inflating against parent without attaching gives the row the parent's layout params.
            convertView = inflator.inflate(R.layout.club_photo_option_item, parent, false);
            holder = new OptionViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_club_photo_option_item);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        holder.label.setText(getList().get(position));
        return convertView;
    }

    class OptionViewHolder {
        TextView label;
    }
}
