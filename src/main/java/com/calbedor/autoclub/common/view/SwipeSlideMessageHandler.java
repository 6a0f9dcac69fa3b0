/*
 * Maps message codes to the activity's loading hooks: 0 begins, 1 finishes and 2 reports an error.
 * Code 2 also shows a toast on the application context with the "err" string from the message
 * bundle, and other codes do nothing.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.image.ToastUtils;

class SwipeSlideMessageHandler extends Handler {
    final BaseFragmentActivityWithSwipeSlide activity;

    SwipeSlideMessageHandler(BaseFragmentActivityWithSwipeSlide activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                this.activity.LoadDataBegin();
                break;
            case 1:
                this.activity.LoadDataFinish();
                break;
            case 2:
                this.activity.LoadDataErro();
                if(this != null) {
                    // Without an "err" entry in the bundle, getString yields null and that null
                    // goes to the toast.
                    String err = msg.getData().getString("err");
                    ToastUtils.showToast(MyApplication.getAppContext().getApplicationContext(), err);
                }
        }
    }
}
