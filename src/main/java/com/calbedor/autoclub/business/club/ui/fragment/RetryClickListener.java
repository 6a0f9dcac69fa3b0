/*
 * Retry handler for a TopicFragment's error layout. When offline, it shows a network error toast
 * and puts the error layout in its error state. When online, it fetches the collect status and
 * topic info again and reloads the current page.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.util.NetworkUtil;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHErrorLayout;
import com.calbedor.autoclub.common.view.AHToastTips;

class RetryClickListener implements View.OnClickListener {
    final TopicFragment fragment;

    RetryClickListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToastWithStatus(fragment.getActivity(),
                    fragment.getActivity().getString(R.string.network_error_info),AHToastTips.ToastStatus.ERROR);
            if (fragment.errorLayout != null)
                fragment.errorLayout.setErrorType(AHErrorLayout.TYPE_ERROR);

        } else {
            // Resetting isLoading lets TopicWebViewClient.onPageFinished hide the error layout
            // once the reloaded page finishes.
            fragment.isLoading = false;
            fragment.fetchCollectStatus();
            fragment.fetchTopicInfo();
            fragment.loadUrlForPage(fragment.currentPage);
        }
    }
}
