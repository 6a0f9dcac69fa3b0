/*
 * Keeps the server clock as an offset in seconds from the device clock, stored in AppPrefs2. When
 * no offset is stored, getServerTimestamp and computeTimeOffset each make one blocking request
 * through StringRequest. They accept only a 10-character answer and save server seconds minus
 * local seconds. Later calls reuse the stored offset without the network.
 */
package com.calbedor.autoclub.common.data;

import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.StringRequest;
import com.calbedor.autoclub.common.database.AppPrefs2;

/**
 * 服务器返回的时间管理
 */
public class ServerTimeManager {

    private static ServerTimeManager instance = new ServerTimeManager();

    public static synchronized ServerTimeManager getInstance() {
        if (instance == null) {
            instance = new ServerTimeManager();
        }
        return instance;
    }

    public String getServerTimestamp(String appId) throws ApiException {
        String serverTimeStamp = null;
        StringRequest request;
        long offset = AppPrefs2.getTimeStamp(0);
        if (!AppPrefs2.hasTimeStamp()) {
            request = new StringRequest(MyApplication.getAppContext(), appId, null);
            // On this first call the fetched string itself is returned, even when it was not 10
            // characters long and no offset was saved.
            serverTimeStamp = (String) request.request(false, false);
            try {
                if (serverTimeStamp != null && serverTimeStamp.length() == 10) {
                    long serverTime = Long.parseLong(serverTimeStamp);
                    long localTime = System.currentTimeMillis() / 1000;
                    // Server 1000000100 and local 1000000000 give an offset of 100. A later local
                    // time of 1000000500 then yields 1000000600 from the else branch.
                    offset = serverTime - localTime;
                    AppPrefs2.setTimeStamp(offset);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            long serverTime = System.currentTimeMillis() / 1000 + offset;
            serverTimeStamp = new StringBuilder().append(serverTime).toString();
        }
        // A null or empty fetch result falls back to device seconds.
        if (TextUtils.isEmpty(serverTimeStamp))
            serverTimeStamp = new StringBuilder().append(System.currentTimeMillis() / 1000).toString();
        return serverTimeStamp;
    }

    public String getCurrentServerTime() throws ApiException {
        // Never fetches: without a stored offset this is plain device time in seconds.
        long serverTime = AppPrefs2.getTimeStamp(0) + System.currentTimeMillis() / 1000;
        return new StringBuilder().append(serverTime).toString();

    }

    public static long computeTimeOffset(String serverTime, String appId) throws ApiException {

        StringRequest request;
        String serverTimeStamp;
        long offset = AppPrefs2.getTimeStamp(0);
        if (!AppPrefs2.hasTimeStamp()) {
            request = new StringRequest(MyApplication.getAppContext(), appId, null);
            serverTimeStamp = (String) request.fetch();
            // Unlike getServerTimestamp, a 10-character but non-numeric answer here becomes an
            // ApiException.
            try {
                if (serverTimeStamp != null && serverTimeStamp.length() == 10) {
                    long serTime = Long.parseLong(serverTimeStamp);
                    long localTime = System.currentTimeMillis() / 1000;
                    offset = serTime - localTime;
                    AppPrefs2.setTimeStamp(offset);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                throw new ApiException(-20000, "网络请求失败, 请重试");
            }
        }
        // Maps a server time onto the device clock: with offset 100, "1000000600" gives
        // 1000000500. A non-numeric serverTime throws NumberFormatException here.
        return Long.parseLong(serverTime) - offset;
    }

    public CommonResultEntity fetchCommonResult() throws ApiException {
        return (CommonResultEntity) (new BootConfigRequest(MyApplication.getAppContext(), null)).request(false, false);

    }
}
