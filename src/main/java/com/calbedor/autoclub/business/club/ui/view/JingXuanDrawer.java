/*
 * Drawer that lists ChooseEntity categories in a single-choice ListView, with row clicks routed to
 * a DrawerItemClickListener that holds this drawer. Selection is kept in the entities' checked
 * flags, not in the ListView: setListIndexSelector changes the flags and refreshList has to follow
 * before the rows redraw. The first entry starts checked, and the base drawer's hooks are left
 * empty apart from the main view and the title.
 */
package com.calbedor.autoclub.business.club.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.bean.ChooseEntity;
import com.calbedor.autoclub.common.view.AHMainDrawer;

import java.util.List;

/**
 * 精选频道分类
 */
public class JingXuanDrawer extends AHMainDrawer {
    private ListView listView;
    com.calbedor.autoclub.business.club.ui.adapter.ChooseEntityAdapter adapter;
    List<ChooseEntity> entities;

    public JingXuanDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initList();
    }

    public JingXuanDrawer(Context context, List<ChooseEntity> entities) {
        super(context);
        this.entities = entities;
        initList();
    }

    private void initList() {
        listView = (ListView) findMainViewById(R.id.ah_list_drawer_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Only the first entry starts checked; a null or empty list leaves nothing checked, and
        // the two-argument XML constructor reaches this point with entities still null.
        if (entities != null && entities.size() > 0) {
            entities.get(0).setChecked(true);
        }
        adapter = new com.calbedor.autoclub.business.club.ui.adapter.ChooseEntityAdapter(context, entities);
        listView.setOnItemClickListener(new DrawerItemClickListener(this));
        listView.setAdapter(adapter);
    }

    /**
     * 设置list选中位置
     *
     * @param position
     */
    public void setListIndexSelector(int position) {
        // Checks only the entry at position and clears every other one, so a position outside
        // 0..size-1 clears them all. Example: position 2 in a list of 4 leaves only the third
        // entry checked. Rows show the change only after refreshList.
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                if (i != position) entities.get(i).setChecked(false);
                else entities.get(i).setChecked(true);
            }
        }
    }

    /**
     * Casts the list's current adapter back to ChooseEntityAdapter, so the adapter set in initList
     * must still be the one attached.
     */
    public void refreshList() {
        ((com.calbedor.autoclub.business.club.ui.adapter.ChooseEntityAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public View getSubView() {
        return null;
    }

    @Override
    public void setupContent() {
    }

    @Override
    public void setupSubContent() {
    }

    @Override
    public void setupThirdContent() {
    }

    @Override
    public View getMainView() {
        // Inflates a fresh ah_list_drawer layout on each call with no parent attached.
        return View.inflate(context, R.layout.ah_list_drawer, null);
    }

    @Override
    public void onDrawerDismissed() {
    }

    @Override
    public String getTitleName() {
        return "栏目分类";
    }


    public interface OnChooseListener {
        public void onChoose(ChooseEntity entity, int position);
    }

    /**
     * Stored by setOnItemClickListener; nothing in this class calls it.
     */
    OnChooseListener itemClickListener;

    public void setOnItemClickListener(OnChooseListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
