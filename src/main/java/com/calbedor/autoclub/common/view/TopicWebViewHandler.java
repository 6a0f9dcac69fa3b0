/*
 * Handler that pages the topic web view down on message code 0x01 and ignores other codes, then
 * passes every message to the base Handler.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

class TopicWebViewHandler extends Handler {
    TopicWebViewHandler(
			AHTopicWebView view) {
        this.view = view;
    }

	final AHTopicWebView view;
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0x01: {

                view.pageDown(true);
            }
            break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
