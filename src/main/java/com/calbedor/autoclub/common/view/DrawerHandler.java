/*
 * Handler that runs the drawer's pendingAction when a message with what equal to 1 arrives; it
 * ignores every other code.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class DrawerHandler extends Handler {
    DrawerHandler(AHEditDrawer owner) {
        drawer = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            // pendingAction must be set before a message with what 1 is sent.
            drawer.pendingAction.perform();
            break;
        default:
            break;
        }
    }

    final AHEditDrawer drawer;
}
