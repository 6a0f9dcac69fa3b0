package com.calbedor.autoclub.common.view.dialog;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickHandler implements AdapterView.OnItemClickListener {

    final ListDialog dialog;

    DialogItemClickHandler(ListDialog himself) {
        dialog = himself;
    }

    /**
     * The listener runs before dismiss, and the dialog closes even when no listener is set.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (dialog.itemClickListener != null)
            dialog.itemClickListener.onItemChosen(i, dialog.items, dialog.items[i]);
        dialog.dismiss();
    }

}
