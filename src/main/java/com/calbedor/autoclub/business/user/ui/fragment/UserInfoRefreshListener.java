/*
 * Pull-to-refresh listener for UserInfoFragment that, when a refresh starts, asks the embedded
 * user fragment to reload network data, skipping this while that fragment is null.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.club.ui.view.RefreshFrameLayout;

class UserInfoRefreshListener implements RefreshFrameLayout.OnRefreshListener {

    final UserInfoFragment fragment;

    UserInfoRefreshListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (null != fragment.mUserFragment) {
            fragment.mUserFragment.reLoadNetData();
        }
    }

    @Override
    public void onRefreshComplete() {

    }
}
