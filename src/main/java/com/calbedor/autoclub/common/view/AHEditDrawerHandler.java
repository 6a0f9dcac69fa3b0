/*
 * Message handler for the edit drawer: a message whose what is 1 calls
 * closeListener.onDrawerClosed on this handler's thread, and every other message is ignored.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class AHEditDrawerHandler extends Handler {

    final AHEditDrawer editDrawer;

    AHEditDrawerHandler(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                editDrawer.closeListener.onDrawerClosed();
                break;
            default:
                break;
        }
    }
}
