/*
 * Removes this device's registration at the push endpoint and reports whether the server accepted
 * it. createParams sends the same app id, device type, token, device name and device id as
 * registration, without the channel fields, plus the user id when it is non-zero. parse turns the
 * reply into a CommonResultEntity.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.database.AppPrefs;
import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnregisterDeviceRequest extends BaseRequest{

    static final String TAG = "UnregisterDeviceRequest";
    
    private int userId;
    
    public UnregisterDeviceRequest(Context ctx, int userId, RequestCallback rc) {
        super(ctx, rc);
        this.userId = userId;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("appId", "YOUR_PUSH_APP_ID"));
        paramsList.add(new BasicNameValuePair("deviceType", "2"));
        paramsList.add(new BasicNameValuePair("deviceToken",AppPrefs2.getGetuiClientId()));
        paramsList.add(new BasicNameValuePair("deviceName",AppPrefs.DEVICE_INFO));
        paramsList.add(new BasicNameValuePair("DeviceId",DeviceUtils.getDeviceId()));
        // A userId of 0 leaves this parameter out.
        if(userId != 0)
            paramsList.add(new BasicNameValuePair("userId", String.valueOf(userId)));
        params.setParams(paramsList);
        params.setBaseUrl("http://push.app.carportal.example/user/unreg");
        return params;
    }

    @Override
    public String getCacheKey() {
        // The key is fixed, so every unregister request shares it.
        return TAG;
    }

    @Override
    public Object parse(String jsonData) throws ApiException{
        return parseUnregisterResult(jsonData);
    }
    
    /**
     * Returns an entity for any server code instead of throwing, so callers must check
     * getReturnCode; only non-zero codes carry the server's message. A non-numeric returncode
     * throws an unwrapped NumberFormatException, while malformed JSON becomes ApiException -20002.
     */
    public CommonResultEntity parseUnregisterResult(String result) throws ApiException{
        CommonResultEntity commonEntity = new CommonResultEntity();
        try{
            JSONObject json = new JSONObject(result);
            int returnCode = Integer.parseInt(json.getString("returncode"));
            commonEntity.setReturnCode(returnCode);
            if(returnCode != 0){
                commonEntity.setMessage(json.getString("message"));
            }
        }catch (JSONException e) {
            throw new ApiException(-20002,"解析Json异常", e);
        }
        return commonEntity;
    }

}
