package com.calbedor.autoclub.common.view.SwipeMenuListView;

/**
 * Fills the menu a list row reveals when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
