/*
 * Turns push payloads passed on by GexinMessageReceiver into user notifications. onStartCommand
 * hands the payload to handlePayload. That method uses parsePayload to read a JSON array of
 * name/value objects into a map, resets the three stored message counts, and then acts on the "t"
 * entry. For "2" it shows a reply notification that opens UserActivity, and for "5" a
 * private-letter notification that opens UserPrivateLetterActivity; any other value does nothing
 * more. Both notification branches also store a value in AppPrefs2 and post a CommonEntity on the
 * default EventBus.
 */
package com.calbedor.autoclub.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.GexinNotificationEntity;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class description：个推消息处理Service
 *
 */
public class HandleGexinMessageService extends Service {

    // ///////////////////////////////////////////////////////////////////////////
    // Constants
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 日志TAG
     */
    private static final String TAG = "HandleGexinMessageService";

    /**
     * This must match the extra name that GexinMessageReceiver uses when it starts this service.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final String KEY_MSG_COUNT = "msgCount";

    private static final int STATUS_100 = 100;
    private static final int STATUS_200 = 200;
    private static final int STATUS_300 = 300;
    private static final int STATUS_400 = 400;

    // 个推过来的数据类型
    private static final int MSG_TYPE_DEFAULT = 1; // 默认
    private static final String TYPE_ONE = "1"; // 信件数和系统消息
    private static final String TYPE_TWO = "2"; // 回复数
    private static final String TYPE_DEFAULT = "1";

    /**
     * 个推通知消息里的k值
     */
    private static final String KEY_K = "k";
    /**
     * 个推通知消息里的t值
     */
    private static final String KEY_TYPE = "t";
    /**
     * 个推通知消息里的id值
     */
    private static final String KEY_ID = "id";
    /**
     * 个推通知消息里的l值
     */
    private static final String KEY_L = "l";

    private static final String KEY_CONTENT = "content";

    private static final String KEY_NOTIFICATION_ID = "nid"; // 通知信息ID值

    private static final String KEY_AID = "aid";

    private static final String KEY_SS = "ss";

    private static final String KEY_NT = "nt";

    private static final String KEY_NOTIFICATION_ID_ALT = "nid"; // 通知ID


    private static final String KEY_SP = "sp";

    private static final String KEY_BBS_TYPE = "bbstype"; // bbs类型

    private static final String KEY_BBS_ID = "bbsid"; // bbsid

    private static final String TYPE_FIVE = "5"; // 私信推送 单发

    // 字段type的值
    public static final String TYPE_CLUB = "club"; // 帖子

    // 应用名称
    private static final String APP_NAME = "驾趣社区";

    public static final String TYPE_COMMENT = "comment"; // 文章评论

    public static final String TYPE_LETTER = "letter";// 站内信

    // 从通知跳入详情页的
    public static final String KEY_MSG_OID = "msgOID";

    public static final String KEY_PUSH_COUNT = "pushcount";

    public static final String KEY_FROM_NOTIFICATION = "fromnotification";

    public static final String KEY_PAGE_TYPE = "pageType";

    public static final String KEY_PAGE_ENTITY = "pageEntity"; // 详情

    // 通知类型
    public static final int NOTIFY_TYPE_1 = 1;
    public static final int NOTIFY_TYPE_2 = 2;
    public static final int NOTIFY_TYPE_3 = 3;
    public static final int NOTIFY_TYPE_5 = 5;

    // 回复类型
    public static final int REPLY_TYPE_1 = 1;
    public static final int REPLY_TYPE_2 = 2;
    public static final int REPLY_TYPE_3 = 3;
    public static final int REPLY_TYPE_4 = 4;
    public static final int REPLY_TYPE_5 = 5;

    // 目标分析
    public static final int TARGET_TYPE_31 = 31;
    public static final int TARGET_TYPE_32 = 32;
    public static final int TARGET_TYPE_33 = 33;
    public static final int TARGET_TYPE_34 = 34;
    public static final int TARGET_TYPE_35 = 35;

    public static final String TYPE_THREE = "3";

    public static final String ACTION_NOTIFICATION = "org.autohome.notification";


    public static final String KEY_NOTIFICATION_ID_NAME = "NOTIFICATION_ID_NAME";
    // ///////////////////////////////////////////////////////////////////////////
    // Variates
    // ///////////////////////////////////////////////////////////////////////////

    NotificationManager notificationManager;

    private Context context;

    /**
     * 正在执行的任务数
     */
    private volatile int activeCount;

    private int lastNotificationId;

    /**
     * The default Service.onStartCommand calls onStart, and that happens only at the super call
     * after handlePayload has finished. handlePayload therefore fetches its own
     * NotificationManager.
     */
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        super.onStart(intent, startId);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Methods/Listeners/Getter/Setter
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 有数据传入，则去处理消息
        String payload = null;
        if (intent != null) {
            payload = intent.getStringExtra(KEY_PAYLOAD);
        }
        // When the intent is null, as on a restart, or lacks the extra, payload stays null and
        // nothing is handled; super.onStartCommand still runs.
        if (payload != null) {
            handlePayload(payload);

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handlePayload(String payload) {
        // onStartCommand only calls this method with a non-null payload; a null from any other
        // caller is just logged.
        if (payload == null) {
            DebugLog.debugWithTag(TAG, "data:" + payload);
        } else {
            GexinNotificationEntity entity = null;
            entity = parsePayload(payload);
            if (entity != null) {
                // The counts are reset for every payload that parses, before the type is checked.
                // That includes an empty array, a type of "1" and a map without "t".
                AppPrefs.setAllMsgCount(0);
                AppPrefs.setReplyMsgCount(0);
                AppPrefs.setLetterMsgCount(0);
                HashMap<String, String> msgHashMap = entity.getMsgHashMap();
                // An empty array parses to an empty map, and a map without "t" does nothing beyond
                // the reset above.
                if (msgHashMap.size() != 0 && msgHashMap.containsKey(KEY_TYPE)) {
                    String type = msgHashMap.get(KEY_TYPE);
                    if ("1".equals(type)) {
                        // 类型1不做处理
                    } else if ("2".equals(type)) { //个推通知消息  评论回复
                        // Only the "content" entry is shown; if the map has no such entry, the
                        // text is null.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.icon)
                                .setContentTitle("驾趣社区论坛")
                                .setContentText(msgHashMap.get("content"));

                        Intent resultIntent = new Intent();
                        try {
                            // The target class is loaded by name. If it is missing, only a stack
                            // trace is printed, and the notification is still posted with an
                            // intent that has no component.
                            resultIntent.setClass(this, Class.forName("com.calbedor.autoclub.business.user.ui.activity.UserActivity"));
                            resultIntent.putExtra("PageTo", "UserPostsFragementMain");
                            resultIntent.putExtra("PageType", 1);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching
                        // reply PendingIntent, so only the newest reply notification's intent
                        // stays valid.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        Notification notification = mBuilder.build();
                        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                        // The fixed id 12345 makes a newer reply notification replace the previous
                        // one instead of stacking.
                        mNotifyMgr.notify(12345, notification);
                        try {
                            // In this branch the type is "2", so this always stores true.
                            AppPrefs2.setHasPostReply(TYPE_TWO.equals(msgHashMap.get(KEY_TYPE)));
                            CommonEntity<List<NewMessageEntity>> baseEntity = new CommonEntity<>();
                            // Subscribers to CommonEntity receive a newly constructed instance; no
                            // result is set on it here.
                            EventBus.getDefault().post(baseEntity);
                        } catch (Exception e) {
                            DebugLog.errorWithTag(TAG, e.getMessage());
                            e.printStackTrace();
                        }

                    } else if ("5".equals(type)) { //个推通知消息  单发私信
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.icon)
                                .setContentTitle("驾趣社区论坛")
                                .setContentText(msgHashMap.get("content"));

                        Intent resultIntent = new Intent();
                        try {
                            resultIntent.setClass(this, Class.forName("com.calbedor.autoclub.business.user.ui.activity.UserPrivateLetterActivity"));
                            resultIntent.putExtra("PageTo", "PrivateLetterListFragment");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The component differs from the reply intent, so the two PendingIntents
                        // do not replace each other. FLAG_UPDATE_CURRENT refreshes the extras on
                        // this one.
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(resultPendingIntent);
                        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        Notification notification = mBuilder.build();
                        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
                        // The fixed id 123456 is separate from the reply id, so one notification
                        // of each kind can be shown at once.
                        mNotifyMgr.notify(123456, notification);
                        try {
                            // The type is "5" here, so the stored count is always 1.
                            AppPrefs2.setPrivateLetterCount(TYPE_FIVE.equals((msgHashMap.get(KEY_TYPE))) ? 1 : 0);
                            CommonEntity<List<NewMessageEntity>> baseEntity = new CommonEntity<>();
                            EventBus.getDefault().post(baseEntity);
                        } catch (Exception e) {
                            DebugLog.errorWithTag(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }

    /**
     * Wraps one NewMessageEntity in a CommonEntity. The type argument becomes its typeId, the
     * typeId argument becomes its count, and date becomes its date. For example,
     * buildMessageCount(2, 3, d) yields one entity with typeId 2 and count 3.
     */
    private CommonEntity<List<NewMessageEntity>> buildMessageCount(int type, int typeId, String date) {
        CommonEntity<List<NewMessageEntity>> baseEntity = new CommonEntity<>();
        List<NewMessageEntity> newMessageEntitiesList = new ArrayList<>();
        NewMessageEntity entity = new NewMessageEntity();
        entity.setTypeId(type);
        entity.setDate(date);
        entity.setCount(typeId);
        newMessageEntitiesList.add(entity);
        baseEntity.setResult(newMessageEntitiesList);
        return baseEntity;
    }

    /**
     * Each array element must be an object with "n" and "v" fields, and each pair becomes one map
     * entry; a repeated name keeps its last value. For example,
     * [{"n":"t","v":"2"},{"n":"content","v":"hi"}] gives {t=2, content=hi}. Text that is not a
     * JSON array, or any element that is not such an object, fails the whole parse.
     */
    public GexinNotificationEntity parsePayload(String data) {
        GexinNotificationEntity entity = null;
        try {
            entity = new GexinNotificationEntity();
            JSONArray array = new JSONArray(data);
            HashMap<String, String> hashMap = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                hashMap.put(object.getString("n"), object.getString("v"));
            }
            entity.setMsgHashMap(hashMap);
        } catch (JSONException e) {
            e.printStackTrace();
            // No map was read: handlePayload skips a null entity.
            entity = null;
        }
        return entity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
