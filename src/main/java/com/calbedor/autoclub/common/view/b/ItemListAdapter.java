/*
 * Lets ArrayAdapter inflate the row and fill item_dialog_list_item, then overrides that TextView's
 * look from the static fields on ThemedListDialog. Because those fields are static and read in
 * getView, each row shows the values current when it is drawn, not those current when the adapter
 * was made.
 */
package com.calbedor.autoclub.common.view.b;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 * Rows of a list dialog; each row takes the item colour, size, alignment and typeface the last
 * ThemedListDialog set (unset values leave the layout's own).
 */
class ItemListAdapter extends ArrayAdapter<String> {

    ItemListAdapter(Context context, int resource, String[] items) {
        // The text goes into the view with id item_dialog_list_item inside the resource layout, so
        // the layout must contain a TextView with that id.
        super(context, resource, R.id.item_dialog_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.item_dialog_list_item);
        if (ThemedListDialog.itemColor != 0) {
            textView.setTextColor(ThemedListDialog.itemColor);
        }
        if (ThemedListDialog.itemSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemedListDialog.itemSize);
        }
        if (ThemedListDialog.itemAlignment != null) {
            // Horizontal gravity from the alignment, combined with vertical centring.
            textView.setGravity(BaseListDialog.getGravity(ThemedListDialog.itemAlignment) | Gravity.CENTER_VERTICAL);
        }
        if (ThemedListDialog.typeface != null) {
            textView.setTypeface(ThemedListDialog.typeface);
        }
        return view;
    }
}
