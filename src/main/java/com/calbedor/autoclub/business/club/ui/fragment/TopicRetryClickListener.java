/*
 * Retries loading a topic page when tapped. Without a network it shows an error toast and sets the
 * error layout's type. Otherwise it clears the loaded flag and refetches the favorite status, the
 * topic details and the current page.
 */
package com.calbedor.autoclub.business.club.ui.fragment;

import android.view.View;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.common.image.NetworkUtils;
import com.calbedor.autoclub.common.image.ToastUtils;
import com.calbedor.autoclub.common.view.AHToast;

/**
 * 帖子页点击重试监听器
 */
class TopicRetryClickListener implements View.OnClickListener {
    final TopicFragment fragment;

    TopicRetryClickListener(TopicFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getActivity().getString(R.string.network_error_info),
                    AHToast.ToastState.ERROR);
            // errorLayout may be null, so it is checked before use.
            if (fragment.errorLayout != null) {
                fragment.errorLayout.setErrorType(1);
            }
        } else {
            fragment.isPageLoaded = false;
            fragment.fetchCollectStatus();
            fragment.fetchTopicDetail();
            fragment.loadPageUrl(fragment.page);
        }
    }
}
