/*
 * Relays a row tap in a ListDialog's list to the dialog's listener, if one is set, passing the
 * index, the item array and the tapped string, then dismisses the dialog in every case.
 */
package com.calbedor.autoclub.common.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickHandler implements AdapterView.OnItemClickListener {

    final ListDialog dialog;

    DialogItemClickHandler(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (dialog.itemClickListener != null)
            dialog.itemClickListener.onItemChosen(position, dialog.items, dialog.items[position]);
        dialog.dismiss();
    }

}
