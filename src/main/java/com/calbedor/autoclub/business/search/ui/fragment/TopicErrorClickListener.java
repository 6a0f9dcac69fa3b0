/*
 * Retries the topic search when the error layout is tapped, by calling the fragment's reLoadData.
 */
package com.calbedor.autoclub.business.search.ui.fragment;

import android.view.View;

class TopicErrorClickListener implements View.OnClickListener {
    final SearchTopicFragment fragment;

    TopicErrorClickListener(SearchTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reLoadData();
    }
}
