/*
 * Handles a row tap in a ThemedListDialog: it passes the position, the dialog's item array and the
 * tapped string to its ItemSelectListener, if one is set, then dismisses the dialog.
 */
package com.calbedor.autoclub.common.view.b;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选项点击事件响应类
 *
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ThemedListDialog dialog;

    ListItemClickListener(ThemedListDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.itemSelectListener != null){
            dialog.itemSelectListener.onItemSelected(position, dialog.items, dialog.items[position]);
        }
        dialog.dismiss();
    }
}
