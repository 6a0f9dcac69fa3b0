/*
 * Reports to the forum API that a share event has finished. The constructor captures the event id
 * and the signed-in member's id and ticket. createParams sends them to share_event_ok, and parse
 * hands the reply to parseResult, which keeps only the return code and, on failure, the server
 * message.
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

public class ShareOkRequest extends  BaseRequest{
    public static final String TAG = "ShareOKRequest";
    /**
     * ShareStartRequest's parseResult yields this kind of id as a string, so a caller passing one
     * here must convert it to int first.
     */
    private int shareEventId;
    private int memberId;
    private String ucTicket;

    public ShareOkRequest(Context context,int shareEventId,RequestCallback requestCallback) {
        super(context, requestCallback);
        this.shareEventId = shareEventId;
        // Member id and ticket are read at construction, not at send time, so a login or logout
        // afterwards does not change what this request sends. With no session key it sends id 0
        // and an empty ticket.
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
        nameValuePairs.add(new BasicNameValuePair("share_event_id", String.valueOf(shareEventId)));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.forum.example/api/appuser/share_event_ok");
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
        // A null reply becomes the text "null", which is not a JSON object, so it fails like any
        // malformed reply and is rethrown as ApiException -20002. A non-numeric returncode throws
        // NumberFormatException instead, which this catch does not handle.
        try {
            // 用字符串创建Json对象
            JSONObject jsonObj = new JSONObject(json + "");
            // 获取返回代码
            int returnCode = Integer.parseInt(jsonObj.getString("returncode"));
            // 设置返回代码
            commonEntity.setReturnCode(returnCode);
            // On success the entity carries nothing but code 0; only a nonzero code reads the
            // message, and a missing message field then fails the whole parse.
            if (returnCode != 0) {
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
