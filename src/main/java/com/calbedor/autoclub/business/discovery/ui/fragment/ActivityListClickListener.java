/*
 * Click handler that, on every click of the view it is attached to, asks the ActivityListFragment
 * it was built with to reload its data.
 */
package com.calbedor.autoclub.business.discovery.ui.fragment;

import android.view.View;

class ActivityListClickListener implements View.OnClickListener {

    final ActivityListFragment fragment;

    ActivityListClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
