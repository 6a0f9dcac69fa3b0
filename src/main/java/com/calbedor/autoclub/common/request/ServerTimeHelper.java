/*
 * Provides server-aligned Unix time in seconds by keeping a single offset, server minus local, in
 * AppPreferences. fetchServerTime and calculateTimeDiff request the server time through
 * TimestampRequest only while no offset is stored, and then save one. After that, calls only add
 * the offset to, or subtract it from, the local clock. The last two methods wrap one-off requests
 * that use the application context.
 */
package com.calbedor.autoclub.common.request;

import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.DetectionNetInfoEntity;
import com.calbedor.autoclub.common.database.AppPreferences;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.TimestampRequest;

public class ServerTimeHelper {
	private static ServerTimeHelper instance = new ServerTimeHelper();
	
	public static synchronized ServerTimeHelper getInstance() {
		if (instance == null) {
			instance = new ServerTimeHelper();
		}
		return instance;
	}
	
	/**
	 * 开始请求服务器地址，拿到时间戳
	 */
	public String fetchServerTime(String hostPort) throws ApiException{
        // The request runs inline and its returned string is used directly, so this method blocks
        // for as long as the request takes.
        String timeStr = "";
        long lastTimeStamp = AppPreferences.getTimeStamp(0L);
        if(!AppPreferences.hasTimeStamp()){
            TimestampRequest timestampRequest = new TimestampRequest(MyApplication.getAppContext(), hostPort, null) ;
            timeStr = (String) timestampRequest.executeCached(false,false);
            // Only a ten-character reply, matching seconds precision, stores an offset. A reply of
            // 1000000100 at local time 1000000000 stores 100, and later calls return local seconds
            // plus 100. Any other non-empty reply is returned as it is, stores nothing, and leads
            // to another request on the next call.
            if (null != timeStr && timeStr.length() == 10) {
                try {
                    long currentLocalTime = System.currentTimeMillis() / 1000;
                    AppPreferences.setTimeStamp(Long.parseLong(timeStr) - currentLocalTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }else
            timeStr = "" + (lastTimeStamp + System.currentTimeMillis() / 1000);

        // A null or empty reply falls back to plain local seconds.
        if(TextUtils.isEmpty(timeStr))
            return "" + (System.currentTimeMillis() / 1000);

        return timeStr;
    }

    public String getServerTimeNow() throws ApiException{
        // Never makes a request. With no stored offset it adds whatever getTimeStamp(0L) returns.
        long lastTimeStamp = AppPreferences.getTimeStamp(0L);
        long currentLocalTime = System.currentTimeMillis() / 1000;
        return "" + (lastTimeStamp + currentLocalTime);
    }

    public static long calculateTimeDiff(String timeStr, String hostPort) throws ApiException {
        // Converts a server time string to the local clock. With an offset of 100, "1000000100"
        // gives 1000000000. The request here uses execute rather than executeCached. A
        // ten-character reply that does not parse raises ApiException. A reply of another length
        // leaves diffTime at the value read from AppPreferences.
        long lastTimeStamp = AppPreferences.getTimeStamp(0L);
        long diffTime = lastTimeStamp;
        if(!AppPreferences.hasTimeStamp()){
            TimestampRequest timestampRequest = new TimestampRequest(MyApplication.getAppContext(), hostPort, null) ;
            String serverTime = (String) timestampRequest.execute();

            if (null != serverTime && serverTime.length() == 10) {
                try {
                    long currentLocalTime = System.currentTimeMillis() / 1000;
                    diffTime = Long.parseLong(serverTime) - currentLocalTime;
                    AppPreferences.setTimeStamp(diffTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    throw new ApiException(-20000, "网络请求失败, 请重试");
                }
            }
        }

        // Long.parseLong throws NumberFormatException if timeStr is not numeric.
        return Long.parseLong(timeStr) - diffTime;
     }
	
	public CommonResultEntity requestCommonResult() throws ApiException {
		BootConfigRequest bootConfigRequest = new BootConfigRequest(MyApplication.getAppContext(), null);
		// The cast assumes BootConfigRequest's parsed result is a CommonResultEntity.
		return (CommonResultEntity) bootConfigRequest.executeCached(false, false);
	}
    
    
    //上传网络信息
    public CommonResultEntity requestDetectionNetInfo(DetectionNetInfoEntity detectionNetInfoEntity)
            throws ApiException {
        DetectionNetInfoRequest request = new DetectionNetInfoRequest(MyApplication.getAppContext(),
                detectionNetInfoEntity);
        // Runs the upload inline and returns DetectionNetInfoRequest's parsed reply, which is null
        // for an empty or malformed response.
        return (CommonResultEntity) request.execute();
    }
}
