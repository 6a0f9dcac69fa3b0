/*
 * Handler that schedules a redraw of the view when it receives message code 100 and ignores every
 * other code.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class OilAnimHandler extends Handler {
    final AHOilAnimView view;

    OilAnimHandler(AHOilAnimView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                    view.invalidate();
                break;
            default:
                break;
        }
    }
}
