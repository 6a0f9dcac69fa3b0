/*
 * Empties the setup fragment's cache info text when the cache-clearing task reports back, reaching
 * the fragment through the confirm listener that created this callback.
 */
package com.calbedor.autoclub.business.user.ui.fragment;

import com.calbedor.autoclub.business.user.callbacks.UserCallback;

class ClearCacheCallback implements UserCallback {
    final ClearCacheConfirmListener listener;

    ClearCacheCallback(ClearCacheConfirmListener listener) {
        this.listener = listener;
    }

    public void onFinished() {
        this.listener.fragment.user_setup_tv_cache_info.setText("");
    }
}
