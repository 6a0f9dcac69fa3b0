/*
 * Holds an ordered list of menu items plus the context they were built for. Items keep the order
 * in which they were added and are read back by index or as the whole list.
 */
package com.calbedor.autoclub.common.view.SwipeMenuListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, left to right.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    /**
     * Returns the live list, so changes made through it change the menu itself.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
