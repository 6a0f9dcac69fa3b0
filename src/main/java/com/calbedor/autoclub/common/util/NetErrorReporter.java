/*
 * Records failed HTTP calls as NetErrorEntity rows through the NetErrorDao singleton, and exposes
 * methods to read and clear those rows.
 */
package com.calbedor.autoclub.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.common.bean.NetErrorEntity;
import com.calbedor.autoclub.common.database.NetErrorDao;

import java.util.List;

import org.apache.http.HttpResponse;

/**
 * 记录网络日志类
 */
public class NetErrorReporter {

    public static void report(Context context, HttpResponse httpResponse, String url, String statDescription, String method, String errorMsg) {
        try {
            // Responses with status 200 or 304 are not recorded. A null response is still saved,
            // with no status code.
            if (httpResponse != null) {
                if (httpResponse.getStatusLine().getStatusCode() == 200
                        || httpResponse.getStatusLine().getStatusCode() == 304) {
                    return;
                }
            }

            NetErrorEntity entitiy = new NetErrorEntity();
            entitiy.setDevice(DeviceInfo.getInstance(context).getDeviceInfoHash());
            entitiy.setRequest(statDescription);
            entitiy.setNetmode(method);
            // A null or empty message is stored as an empty string.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "";
            }
            entitiy.setErrorMsg(errorMsg);
            if (httpResponse != null) {
                entitiy.setCode(httpResponse.getStatusLine().getStatusCode() + "");
            }
            if (!TextUtils.isEmpty(url)) {
                entitiy.setUrl(url);
                // The URL fills both the url and parameter fields; an empty URL leaves both unset.
                entitiy.setParameter(url);
            }
            saveError(entitiy);
        } catch (Exception ex) {
            // Exceptions raised while building or saving the record are printed and not rethrown
            // to the caller.
            ex.printStackTrace();
        }
    }

    /**
     * 保存网络错误信息
     *
     * @param error
     *            网络错误信息
     */
    public static void saveError(NetErrorEntity error) {
        NetErrorDao.getInstance().saveNetError(error);
    }

    /**
     * 获取所有的网络错误信息
     */
    public static List<NetErrorEntity> getSavedErrors() {
        return NetErrorDao.getInstance().getNetErrors();
    }

    /**
     * 清除所有网络错误
     */
    public static void clearSavedErrors() {
        NetErrorDao.getInstance().deleteAll();
    }


}
