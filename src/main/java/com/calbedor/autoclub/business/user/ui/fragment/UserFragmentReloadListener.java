/*
 * Click handler that forwards a reload from UserFragment to its parent fragment. It calls
 * reLoadData only when that parent exists and is a BaseFragment; in every other case the click
 * does nothing.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.autoclub.common.view.BaseFragment;

class UserFragmentReloadListener implements View.OnClickListener {
    final UserFragment fragment;

    UserFragmentReloadListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        Fragment parentFragment = fragment.getParentFragment();
        if (null == parentFragment) {
            return;
        }
        if (parentFragment instanceof BaseFragment) {
            ((BaseFragment) parentFragment).reLoadData();
        }
    }
}
