/*
 * ArrayAdapter rows whose TextView takes ListDialog's static item colour, text size and alignment,
 * and its title typeface, each only when set. The values are read whenever a row is drawn, so
 * changes affect rows drawn afterwards.
 */
package com.calbedor.autoclub.common.view.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 * Rows of ListDialog, styled with the item colour, size, alignment and typeface ListDialog holds.
 */
class ItemAdapter extends ArrayAdapter<String> {

    ItemAdapter(Context context, int resource, String[] items) {
        super(context, resource, R.id.item_dialog_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(R.id.item_dialog_list_item);
        // Colour 0 and sizes of 0 or less count as unset and keep the layout's own values.
        if (ListDialog.itemColor != 0) {
            textView.setTextColor(ListDialog.itemColor);
        }
        if (ListDialog.itemTextSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ListDialog.itemTextSize);
        }
        if (ListDialog.itemAlignment != null) {
            textView.setGravity(BaseDialog.toGravity(ListDialog.itemAlignment) | Gravity.CENTER_VERTICAL);
        }
        // Rows take the same typeface field that the title uses.
        if (ListDialog.titleTypeface != null) {
            textView.setTypeface(ListDialog.titleTypeface);
        }
        return view;
    }
}
