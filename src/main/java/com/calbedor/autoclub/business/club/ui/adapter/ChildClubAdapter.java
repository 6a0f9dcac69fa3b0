/*
 * Binds each child club entry to an AHSingleORMultipleView row that shows the entry's child board
 * name, and applies the left/right mode held in isLeft to every new or recycled row. A ListView
 * reference can be stored on the adapter and read back, but the shown code does nothing else with
 * it.
 */
package com.calbedor.autoclub.business.club.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.autoclub.business.club.bean.ChildClubEntitiy;
import com.calbedor.autoclub.common.view.adapter.BaseTextAdapter;
import com.calbedor.autoclub.common.view.singleMultiple.AHSingleORMultipleView;

import java.util.List;

public class ChildClubAdapter extends BaseTextAdapter<ChildClubEntitiy> {

    private boolean isLeft;

    public void setIsLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public ChildClubAdapter(Context context, List<ChildClubEntitiy> list, boolean isLeft) {
        super(context, list);
        this.isLeft = isLeft;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AHSingleORMultipleView mSingleViews;
        // Each row is the AHSingleORMultipleView itself, so a recycled convertView is cast back
        // directly and only needs isLeft reapplied, which picks up any later setIsLeft call.
        if(convertView == null) {
            mSingleViews = new AHSingleORMultipleView(context, isLeft);
            convertView = mSingleViews;
        } else  {
            mSingleViews = (AHSingleORMultipleView) convertView;
            mSingleViews.setIsLeft(isLeft);
        }
        mSingleViews.setText(getItem(position).getChildbbsname());
        mSingleViews.setChangeModeForBg(context);
        return convertView;
    }

    private ListView listView;

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
