/*
 * Callback interface with one no-argument method returning nothing.
 */
package com.calbedor.autoclub.business.user.callback;

public interface ClearCacheListener {
    void onCacheCleared();
}
