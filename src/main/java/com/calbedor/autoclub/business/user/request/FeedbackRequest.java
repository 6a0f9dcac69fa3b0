/*
 * Submits one feedback message to the add-feedback endpoint, with contact, image and member
 * details plus the device id, phone model and current network type. The base request calls
 * createParams to build the form and then parse. parse reads the return code and, on failure, the
 * server message into a CommonResultEntity. No callback is given to the base class, and
 * FeedbackManager uses the value returned by fetch.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest {

    private String content;

    private String contact;

    private String images;

    private String memberId;

    private String memberName;

    public FeedbackRequest(Context context, String content, String memberId,
                           String contact, String images, String memberName) {
        super(context, null);
        this.content = content;
        this.contact = contact;
        this.images = images;
        this.memberId = memberId;
        this.memberName = memberName;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        // The network type is read when the parameters are built, so it reflects the connection at
        // send time, not at construction.
        TelephonyManager telephonyManager = DeviceUtils.getTelephonyManager();
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        String netmode = DeviceUtils.getNetworkTypeName(telephonyManager
                .getNetworkType());
        nameValuePairs.add(new BasicNameValuePair("content", content));
        nameValuePairs.add(new BasicNameValuePair("contact", contact));
        nameValuePairs.add(new BasicNameValuePair("netmode", netmode));
        nameValuePairs.add(new BasicNameValuePair("deviceid", DeviceUtils
                .getDeviceId()));
        nameValuePairs.add(new BasicNameValuePair("memberid", memberId));
        nameValuePairs.add(new BasicNameValuePair("images", images));
        nameValuePairs.add(new BasicNameValuePair("membername", memberName));
        nameValuePairs.add(new BasicNameValuePair("mobiletype", DeviceUtils
                .getMobileType()));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.club.example/api/appuser/addfeedback");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
                "app")));
        params.setLocal(true);
        return params;
    }

    @Override
    public Object parse(String content) throws ApiException {
        return parseResult(content);
    }

    @Override
    public String getCacheKey() {
        return "FeedbackRequest";
    }

    public CommonResultEntity parseResult(String content) throws ApiException {
        CommonResultEntity commentEntity = new CommonResultEntity();
        String jsonStr = content;
        try {
            // Appending "" turns a null body into the text "null", which is not a JSON object.
            // JSONObject then throws, and the call ends in ApiException -20002.
            JSONObject jsonObject = new JSONObject(jsonStr + "");

            int returnCode = Integer.parseInt(jsonObject
                    .getString("returncode"));
            commentEntity.setReturnCode(returnCode);
            // Code 0 leaves the message unset. Any other code copies the server's message, and a
            // missing message key throws JSONException.
            if (returnCode != 0) {
                commentEntity.setMessage(jsonObject.getString("message"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return commentEntity;
    }

}
