/*
 * Fragment host callback that adds a retry action and three load-state constants.
 */
package com.calbedor.autoclub.common.callback;

public interface LoadCallback extends FragmentHost {

    int STATE_IDLE = 0;
    int STATE_LOADING = 1;
    int STATE_DONE = 2;

    void onRetry();
}
