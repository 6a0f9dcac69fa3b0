/*
 * Text watcher on the search box that mirrors each edit into SearchActivity's shared state and
 * both fragments, and reloads the keyword list unless the activity has set suppressReload.
 */
package com.calbedor.autoclub.business.search.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

class SearchTextWatcher implements TextWatcher
{
    final SearchActivity activity;
    final ImageView searchButton;

    SearchTextWatcher(SearchActivity searchActivity, ImageView searchButton)
    {
        this.activity = searchActivity;
        this.searchButton = searchButton;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Any edit cancels the searched state so the keyword panel can come back.
        activity.searchDone = false;
        // Empty text switches to history and disables the search button; any text switches to
        // suggestions for that text.
        if (TextUtils.isEmpty(s.toString()))
        {
            activity.keyword = "";
            activity.showingHistory = true;
            searchButton.setClickable(false);
        }
        else
        {
            activity.keyword = s.toString();
            activity.showingHistory = false;
            searchButton.setClickable(true);
        }
        activity.topicFragment.setKeyword(activity.keyword);
        activity.clubFragment.setKeyword(activity.keyword);
        if (!activity.suppressReload) activity.reLoadData();
        // The flag is cleared after every change, so it suppresses exactly one reload.
        activity.suppressReload = false;
    }
}
