/*
 * Fetches the server's video upload settings: whether uploading is enabled, the disabled tips
 * text, the video rate, the allowed length range in seconds, and the video width and height.
 * createParams identifies the member, the device, the network mode and the user agent constant
 * under the clubapp business line. parseResult either returns a filled UploadConfigureEntity or
 * throws ApiException. Unlike the share and topic requests here, a server error becomes an
 * exception rather than a code stored on the entity.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.UploadConfigureEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取视频配置信息
 */
public class UploadConfigureRequest extends BaseRequest {

    public UploadConfigureRequest(Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        // -1 marks a missing owner here, while the share requests send 0 in that case.
        int memberid = -1;
        if (MyApplication.getInstance2().getOwnerInfo() != null) {
            memberid = MyApplication.getInstance2().getOwnerInfo().getUserId();
        }
        nameValuePairs.add(new BasicNameValuePair("memberid", String.valueOf(memberid)));
        // String.valueOf turns a null IMEI into the text "null" instead of throwing.
        nameValuePairs.add(new BasicNameValuePair("imei", String.valueOf(DeviceUtils.getImei())));

        nameValuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        nameValuePairs.add(new BasicNameValuePair("netmode", DeviceUtils.getNetMode()));
        nameValuePairs.add(new BasicNameValuePair("businessline", "clubapp"));

        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.forum.example/api/video/get_upload_setting");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }
    @Override
    public String getCacheKey() {
        return null;
    }

    /**
     * 解析json
     */
    public UploadConfigureEntity parseResult(String json) throws ApiException {
        try {
            // The ApiExceptions thrown here and for a nonzero code are not JSONExceptions, so they
            // pass through the catch below unchanged.
            if (json == null) {
                throw new ApiException(-20000, "网络请求失败, 请重试");
            }
            JSONObject jsonObject = new JSONObject(json);
            // getInt accepts a number or a numeric string. A missing or non-numeric returncode
            // falls to the catch and its generic message.
            int returncode = jsonObject.getInt("returncode");
            if (returncode != 0) {
                String message = jsonObject.getString("message");
                // The server's own code and message travel inside the exception, so callers
                // receive them without an entity.
                throw new ApiException(returncode, message);
            }

            UploadConfigureEntity configureEntity = new UploadConfigureEntity();
            JSONObject result = jsonObject.getJSONObject("result");
            if (result != null) {
                // All seven fields are required. One missing or unreadable value sends the whole
                // parse to the generic -20000 failure instead of returning a partly filled entity.
                configureEntity.setEnableFlag(result.getInt("enabled"));
                configureEntity.setDisabledTips(result.getString("disabled_tips"));
                configureEntity.setVideoRate(result.getInt("video_rate"));
                configureEntity.setMinSecond(result.getInt("min_second"));
                configureEntity.setMaxSecond(result.getInt("max_second"));
                configureEntity.setVideoHeight(result.getInt("video_h"));
                configureEntity.setVideoWidth(result.getInt("video_w"));
            }
            return configureEntity;
        } catch (JSONException e) {
            e.printStackTrace();
            // Every JSON problem, whether in the outer object or in result, is reported with the
            // same -20000 retry message and no detail.
            throw new ApiException(-20000, "网络请求失败, 请重试");
        }
    }
}
