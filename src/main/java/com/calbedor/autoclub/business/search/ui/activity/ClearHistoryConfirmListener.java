/*
 * Handles confirmation in the clear-history dialog: it logs an analytics event, then has the
 * owning SearchActivity wipe the saved keyword history and reload the list.
 */
package com.calbedor.autoclub.business.search.ui.activity;

import com.calbedor.autoclub.common.analytics.UmengTracker;
import com.calbedor.autoclub.common.view.b.ConfirmDialog;

class ClearHistoryConfirmListener extends ConfirmDialog.ConfirmDialogListener
{
    final SearchActivity activity;

    ClearHistoryConfirmListener(SearchActivity searchActivity)
    {
        this.activity = searchActivity;
    }

    public void onConfirmClick()
    {
        UmengTracker.trackEventWithParam("v130_club_search", "论坛-搜索-清空历史");
        activity.clearHistory();
    }
}
