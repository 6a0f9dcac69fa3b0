package com.calbedor.autoclub.business.user.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A network change restarts the poll while the session is shown, so the period follows the new
 * network type.
 */
class PrivateLetterConnectivityReceiver extends BroadcastReceiver {
    final PrivateLetterSessionFragment fragment;

    PrivateLetterConnectivityReceiver(PrivateLetterSessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isResumed) {
            fragment.startPolling();
        }
    }
}
