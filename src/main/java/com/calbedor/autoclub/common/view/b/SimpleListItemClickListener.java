/*
 * Forwards a row tap in a SimpleListDialog to the builder's click listener, passing the dialog and
 * the tapped position, then dismisses the dialog whether or not a listener was set.
 */
package com.calbedor.autoclub.common.view.b;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选项点击事件响应类
 *
 */
class SimpleListItemClickListener implements AdapterView.OnItemClickListener {

    final SimpleListDialog dialog;

    final SimpleListDialog.SimpleListDialogBuilder builder;

    SimpleListItemClickListener(SimpleListDialog dialog,
                                SimpleListDialog.SimpleListDialogBuilder builder){
        this.dialog = dialog;
        this.builder = builder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (builder.listener != null){
            builder.listener.onClick(dialog, position);
        }
        dialog.dismiss();

    }
}
