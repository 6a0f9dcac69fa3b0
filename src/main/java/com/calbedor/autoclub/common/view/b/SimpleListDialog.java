/*
 * Builds a plain list dialog. SimpleListDialogBuilder collects a title, the items and a
 * DialogInterface click listener, and create() passes the builder to the private constructor,
 * which inflates dialog_list_custom and wires up the list. Taps go through
 * SimpleListItemClickListener, which reports the position to the listener and dismisses the
 * dialog. The protected constructors skip setup, so their views stay null and no content is set.
 */
package com.calbedor.autoclub.common.view.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.autoclub.R;

/**
 *
 *  普通样式Dialog
 *
 */
public class SimpleListDialog extends Dialog {

    private TextView titleView;
    private ListView listView;
    private View contentView;

    protected SimpleListDialog(Context context) {
        super(context);
    }

    protected SimpleListDialog(Context context, int theme) {
        super(context, theme);
    }

    protected SimpleListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor runs setup, and it always uses the useDefaultDialog style.
     */
    private SimpleListDialog(SimpleListDialogBuilder builder){
        super(builder.context, R.style.useDefaultDialog);
        setup(builder);
    }

    private void setup(SimpleListDialogBuilder builder){
        contentView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_list_custom, null);
        titleView = (TextView) contentView.findViewById(R.id.dialog_list_custom_title);
        listView = (ListView) contentView.findViewById(R.id.dialog_list_custom_list);
        // A null title hides the header with GONE so it takes no space; an empty string still
        // shows it.
        if (builder.title != null) {
            titleView.setText(builder.title);
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }

        // Without items, no adapter or click listener is attached and the list stays empty.
        if (builder.items != null){
            ItemListAdapter adapter = new ItemListAdapter(builder.context, R.layout.dialog_item_list, builder.items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SimpleListItemClickListener(this, builder));
        }
        super.setContentView(contentView);
        // A transparent window background leaves only what the inflated layout draws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class SimpleListDialogBuilder {

        private final Context context;
        private String title;
        private String[] items;
        OnClickListener listener;

        public SimpleListDialogBuilder(Context context){
            this.context = context;
        }

        public SimpleListDialogBuilder setTitle(String title){
            this.title = title;
            return this;
        }

        /**
         * The listener is stored with the items because it is only attached when items is
         * non-null.
         */
        public SimpleListDialogBuilder setItems(String[] items, OnClickListener listener){
            this.items = items;
            this.listener = listener;
            return this;
        }

        public SimpleListDialog create(){
            return new SimpleListDialog(this);
        }
    }
}
