/*
 * Callback for a prompt that the user either confirms or cancels.
 */
package com.calbedor.autoclub.common.callback;

public interface ActionCallback {
    void onConfirm();

    void onCancel();
}
