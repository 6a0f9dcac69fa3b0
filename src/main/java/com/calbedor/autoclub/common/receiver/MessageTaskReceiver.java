/*
 * Each received broadcast becomes a NewMessageTask, built with a null first argument and the fixed
 * string "2,5,9,10", and is posted on the default EventBus for its subscribers.
 */
package com.calbedor.autoclub.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calbedor.autoclub.business.user.task.NewMessageTask;

import de.greenrobot.event.EventBus;

/**
 * 接收广播后发送新消息任务
 *
 */
public class MessageTaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NewMessageTask messageTask = new NewMessageTask(null, "2,5,9,10");
        // 通过EventBus发送任务
        EventBus.getDefault().post(messageTask);
    }

}
