/*
 * Opens a share event on the forum API and returns the server's event id. The constructor stores
 * the share target, content type and shared url, plus the signed-in member's id and ticket.
 * createParams sends these to share_event_start, and parse delegates to parseResult. parseResult
 * puts the event id into the entity's simple result on success, or the server message on failure.
 * ShareOkRequest takes such an id, as an int, to report the same event as finished.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareStartRequest extends BaseRequest {
    public static final String TAG = "ShareStartRequest";
    public static final int SHARE_TYPE_1 = 1;
    public static final int SHARE_TYPE_2 = 2;
    public static final int SHARE_TYPE_3 = 3;
    public static final int SHARE_TYPE_4 = 4;
    public static final int SHARE_TYPE_5 = 5;


    public static final int CONTENT_TYPE_DEFAULT = 1;
    /**
     * Sent as the shareto pair. Nothing here checks it against the SHARE_TYPE constants, so any
     * int goes through.
     */
    private int shareTo;
    private int contentType;
    private String url;
    private int memberId;
    private String ucTicket;

    public ShareStartRequest(int shareTo, int contentType, String url, Context context, RequestCallback requestCallback) {
        super(context, requestCallback);
        this.shareTo = shareTo;
        this.contentType = contentType;
        this.url = url;

        // Session values are captured now, so a login after construction is not reflected. Without
        // a session key the request carries member id 0 and an empty ticket.
        if (MyApplication.getInstance2().hasSessionKey()) {
            memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
            ucTicket = MyApplication.getInstance2().getOwnerInfo().getKey();
        } else {
            memberId = 0;
            ucTicket = "";
        }

    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uc_ticket", ucTicket));
        nameValuePairs.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        nameValuePairs.add(new BasicNameValuePair("shareto", String.valueOf(shareTo)));
        nameValuePairs.add(new BasicNameValuePair("content_type", String.valueOf(contentType)));
        nameValuePairs.add(new BasicNameValuePair("url", url));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.forum.example/api/appuser/share_event_start");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return TAG;
    }

    public CommonEntity parseResult(String json) throws ApiException {
        CommonEntity commonEntity = new CommonEntity();

        // A null reply is turned into the text "null", fails JSONObject parsing, and comes out as
        // ApiException -20002, the same as a reply missing returncode.
        try {
            // 用字符串创建Json对象
            JSONObject jsonObj = new JSONObject(json + "");

            // 获取返回代码
            int returnCode = Integer.parseInt(jsonObj.getString("returncode"));
            // 设置返回代码
            commonEntity.setReturnCode(returnCode);
            // A success reply without a result object still counts as success: the code is 0 and
            // the simple result stays unset, so callers must allow for a missing id.
            if (returnCode == 0) {
                if (jsonObj.has("result")) {
                    JSONObject result = jsonObj.getJSONObject("result");
                    // The id is read with getString, so a numeric id such as 123 arrives as the
                    // text "123". Code feeding it to ShareOkRequest must parse it back to an int.
                    String share_event_id = result.getString("share_event_id");
                    commonEntity.setSimpleResult(share_event_id);
                }
            } else {
                // 获取消息
                String message = jsonObj.getString("message");
                // 设置错误提示信息
                commonEntity.setMessage(message);
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return commonEntity;
    }
}
