/*
 * Callback handed to ClearCacheTask; onCacheCleared empties UserSetUpFragment's cache info text,
 * reached through the confirm listener that created this callback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.callback.ClearCacheListener;

class UserSetUpClearCacheCallback implements ClearCacheListener {
    final UserSetUpClearCacheConfirmListener outer;

    UserSetUpClearCacheCallback(UserSetUpClearCacheConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onCacheCleared() {
        outer.fragment.user_setup_tv_cache_info.setText("");
    }

}
