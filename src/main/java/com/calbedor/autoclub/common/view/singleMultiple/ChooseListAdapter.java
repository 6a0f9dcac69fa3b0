/*
 * Binds each ChooseEntity to a choice row view, building one when no recycled row is given. The
 * row gets the entity's name, the adapter's side flag and a fresh background on every bind. A
 * checked entity is pushed into the ListView given by setListView.
 */
package com.calbedor.autoclub.common.view.singleMultiple;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.view.adapter.BaseTextAdapter;

/**
 * Choice rows over ChooseEntity; a checked entity is marked checked in the bound list.
 */
public class ChooseListAdapter extends BaseTextAdapter<ChooseEntity> {

    private boolean isLeft;
    private ListView listView;

    public ChooseListAdapter(Context context, boolean isLeft) {
        super(context, null);
        this.isLeft = isLeft;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AHSingleORMultipleView itemView;
        if (convertView == null) {
            itemView = new AHSingleORMultipleView(context, isLeft);
        } else {
            itemView = (AHSingleORMultipleView) convertView;
            // Recycled rows take the adapter's current flag again, because it can differ from the
            // one they were built with. The cast requires every recycled view to be one of these
            // rows.
            itemView.setIsLeft(isLeft);
        }
        ChooseEntity entity = getItem(position);
        itemView.setText(entity.getName());
        itemView.setChangeModeForBg(context);
        // Checked state reaches the list only after setListView has been called. ListView
        // positions count its header views, hence the offset.
        if (entity.isChecked() && listView != null) {
            listView.setItemChecked(position + listView.getHeaderViewsCount(), true);
        }
        return itemView;
    }
}
