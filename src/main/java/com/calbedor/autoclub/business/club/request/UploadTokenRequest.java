/*
 * Obtains what a video upload needs before it starts: a token, an upload URL and mode, a file key,
 * a deadline and related ids. createParams sends the app version, the member id and ticket, device
 * and network details, and the caller's pk under the clubapp business line. parseResult maps the
 * result object onto an UploadTokenEntity or throws ApiException. It handles errors the same way
 * as UploadConfigureRequest: a null reply, a nonzero code or any JSON problem all become
 * exceptions.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.UploadTokenEntity;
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
 * 上传视频之前， 请求获取可行的七牛token值等信息
 */
public class UploadTokenRequest extends BaseRequest {
    /**
     * Sent unchanged as the pk pair. The reply's pk field is read back as an int.
     */
    private String pk;

    public UploadTokenRequest(Context context, String pk, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.pk = pk;
    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("version", MyApplication.getInstance2().getVersionName()));
        // Without owner info the request still goes out, with member id -1 and an empty ticket.
        int memberid = -1;
        String ucTicket = "";
        if (MyApplication.getInstance2().getOwnerInfo() != null) {
            memberid = MyApplication.getInstance2().getOwnerInfo().getUserId();
            ucTicket = MyApplication.getInstance2().getOwnerInfo().getKey();
        }
        nameValuePairs.add(new BasicNameValuePair("memberid", String.valueOf(memberid)));
        nameValuePairs.add(new BasicNameValuePair("uc_ticket", ucTicket));
        // A null IMEI is sent as the text "null", because String.valueOf does not throw on null.
        nameValuePairs.add(new BasicNameValuePair("imei", String.valueOf(DeviceUtils.getImei())));
        nameValuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        nameValuePairs.add(new BasicNameValuePair("netmode", DeviceUtils.getNetMode()));
        nameValuePairs.add(new BasicNameValuePair("pk", pk));
        nameValuePairs.add(new BasicNameValuePair("businessline","clubapp"));

        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.forum.example/api/video/get_upload_token");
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
    public UploadTokenEntity parseResult(String json) throws ApiException {
        try {
            // A null reply fails at once with the retry message, before any JSON parsing.
            if (json == null) {
                throw new ApiException(-20000, "网络请求失败, 请重试");
            }
            JSONObject jsonObject = new JSONObject(json);
            int returncode = jsonObject.getInt("returncode");
            // The server's code and message travel in the exception. Because it is not a
            // JSONException, it passes the catch below unchanged.
            if (returncode != 0) {
                String message = jsonObject.getString("message");
                throw new ApiException(returncode, message);
            }

            UploadTokenEntity tokenEntity = new UploadTokenEntity();
            JSONObject result = jsonObject.getJSONObject("result");
            // All eight fields must be present and readable as requested. Any failure aborts the
            // parse with the generic -20000 exception, so no partly filled entity is ever
            // returned.
            tokenEntity.setPkId(result.getInt("pk"));
            tokenEntity.setUploadMode(result.getInt("upload_mode"));
            tokenEntity.setUploadUrl(result.getString("upload_url"));
            tokenEntity.setFileKey(result.getString("file_key"));
            tokenEntity.setVideoUrl(result.getString("server_time"));
            tokenEntity.setDeadLine(result.getInt("dead_line"));
            tokenEntity.setToken(result.getString("token"));
            tokenEntity.setSpId(result.getInt("sp"));
            return tokenEntity;
        } catch (JSONException e) {
            // Every JSON failure maps to the same retry message and code, and the original
            // exception is only printed.
            e.printStackTrace();
            throw new ApiException(-20000, "网络请求失败, 请重试");
        }
    }
}
