package com.calbedor.autoclub.business.search.ui.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity)
    {
        this.activity = searchActivity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // The search key is consumed even when the keyword is empty, but no search runs then.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) && (!TextUtils.isEmpty(activity.keyword))) activity.search(activity.keyword);
        return (actionId == EditorInfo.IME_ACTION_SEARCH);
    }
}
