/*
 * Registers this device at the push endpoint and reads back the settings the server returns.
 * createParams collects the push client id, the device info string, the device id, the app channel
 * and fixed app and type values, adding the user id only when it is non-zero. parse feeds the
 * reply to parseGenxinSetting, which checks returncode and copies AllowSystem, AllowPerson,
 * StartTime and EndTime from the result list into a GenxinSettingEntity.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.GenxinSettingEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDeviceRequest extends BaseRequest {

    static final String TAG = "RegisterDeviceRequest";
    
    private int userId;
    
    public RegisterDeviceRequest(Context ctx, int userId, RequestCallback rc) {
        super(ctx, rc);
        this.userId = userId;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("appId", "YOUR_PUSH_APP_ID"));
        paramsList.add(new BasicNameValuePair("deviceType", "2"));
        // The token is the client id kept by AppPrefs2, read each time params are built.
        paramsList.add(new BasicNameValuePair("deviceToken",AppPrefs2.getGetuiClientId()));
        paramsList.add(new BasicNameValuePair("deviceName",AppPrefs.DEVICE_INFO));
        paramsList.add(new BasicNameValuePair("DeviceId",DeviceUtils.getDeviceId()));
        
        paramsList.add(new BasicNameValuePair("c",(MyApplication.getInstance2().getUmengChannel())));
        paramsList.add(new BasicNameValuePair("ct",String.valueOf(8)));
        // A userId of 0 leaves this parameter out, so the server receives no userId field at all.
        if(userId != 0)
            paramsList.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        
        DebugLog.debugWithTag(TAG, "userId == " + userId);
        
        params.setParams(paramsList);
        params.setBaseUrl("http://push.app.carportal.example/user/reg");
        return params;
    }

    @Override
    public String getCacheKey() {
        // The key is fixed, so every registration shares one cache key whatever its user id.
        return TAG;
    }

    @Override
    public Object parse(String jsonData) throws ApiException {
        return parseGenxinSetting(jsonData);
    }

    /**
     * Returns null for a null reply, and also when the reply has no "result" object or an empty
     * list.
     */
    public GenxinSettingEntity parseGenxinSetting(String result) throws ApiException {

        GenxinSettingEntity genxinSettingEntity = null;
        DebugLog.debugWithTag(TAG, "" + result);
        if (null == result) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            String reCode = jsonObject.getString("returncode");
            // returncode is compared as text. Any value other than "0" throws code -20000 with a
            // fixed retry message, and the server's own message is never read.
            if (!reCode.equals("0")) {
                throw new ApiException(-20000, "网络请求失败, 请重试", null);
            }
            if (jsonObject.has("result")) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                if (jsonObjectResult != null) {
                    JSONArray ja = jsonObjectResult.getJSONArray("list");
                    // Each item replaces the entity made for the one before, so only the last list
                    // element is returned. With [{AllowSystem:1},{AllowPerson:0}], the result has
                    // AllowPerson 0 and AllowSystem left at the entity's default.
                    for (int i = 0; i < ja.length(); i++) {
                        genxinSettingEntity = new GenxinSettingEntity();
                        JSONObject js = ja.getJSONObject(i);
                        // Keys absent from an item are skipped and keep the entity's defaults. A
                        // present key whose value is not an integer throws JSONException.
                        if (js.has("AllowSystem"))
                            genxinSettingEntity.setAllowSystem(js.getInt("AllowSystem"));
                        if (js.has("AllowPerson"))
                            genxinSettingEntity.setAllowPerson(js.getInt("AllowPerson"));
                        if (js.has("StartTime"))
                            genxinSettingEntity.setStartTime(js.getInt("StartTime"));
                        if (js.has("EndTime"))
                            genxinSettingEntity.setEndTime(js.getInt("EndTime"));
                    }
                }
            }
        } catch (JSONException e) {
            // JSON errors are rethrown as ApiException -20002 with the original exception
            // attached.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return genxinSettingEntity;
    }

}
