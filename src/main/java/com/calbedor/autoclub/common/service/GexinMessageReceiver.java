/*
 * Routes push broadcasts by the integer stored under "action". Action 10001 decodes the byte
 * payload to a String and passes it to HandleGexinMessageService as the "payload" extra. Action
 * 10002 only logs the client id. A missing action reads as 0 and, like any other value, is
 * ignored.
 */
package com.calbedor.autoclub.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calbedor.autoclub.common.util.DebugLog;

/**
 * 接收个推消息的广播
 *
 */
public class GexinMessageReceiver extends BroadcastReceiver {
    /**
     * 日志TAG
     */
    public static final String TAG = "GexinMessageReceiver";
    private static final String KEY_ACTION = "action";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_TASK_ID = "taskid";
    private static final String KEY_ACTION_ID = "actionid";
    private static final String KEY_RESULT = "result";
    private static final String KEY_TIMESTAMP = "timestamp";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is dropped without logging.
        if (bundle != null) {
            DebugLog.debugWithTag(TAG, "onReceive() action=" + bundle.getInt(KEY_ACTION));

            DebugLog.debugWithTag(TAG, "bundle.getInt(Consts.CMD_ACTION)=" + bundle.getInt(KEY_ACTION));
            switch (bundle.getInt(KEY_ACTION)) {
                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    String data = "";
                    if (payload != null) {
                        // new String(byte[]) decodes with the platform default charset, so the
                        // service receives this text rather than the raw bytes.
                        data = new String(payload);
                        DebugLog.debugWithTag(TAG, "Got Payload:" + data + "");
                        // 开启服务处理消息
                        Intent serviceIntent = new Intent(context, HandleGexinMessageService.class);
                        // This extra name matches the KEY_PAYLOAD that HandleGexinMessageService
                        // reads in onStartCommand.
                        serviceIntent.putExtra(KEY_PAYLOAD, data);
                        context.startService(serviceIntent);

                    } else {
                        DebugLog.debugWithTag(TAG, "Got Payload:null");
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    DebugLog.debugWithTag(TAG, "GET_CLIENTID:" + cid);
                    break;

                default:
                    break;
            }
        }
    }
}
