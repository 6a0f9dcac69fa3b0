/*
 * Asks the forum web API for a topic's page info and keeps only its reply count. createParams
 * sends the topic id and the isOwn flag. parseResult returns a TopicReplyCountEntity holding the
 * return code and either the reply count or the server's message. An empty reply gives code -1
 * without an exception, while malformed JSON is rethrown as ApiException -20002.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.TopicReplyCountEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicReplyCountRequest extends BaseRequest {
    /**
     * Both values are sent as decimal text, under topicid and isown.
     */
    int topicId;
    int isOwn;

    public TopicReplyCountRequest(Context context, RequestCallback requestCallback, int topicId, int isOwn) {
        super(context, requestCallback);
        this.topicId = topicId;
        this.isOwn = isOwn;
    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("topicid", String.valueOf(topicId)));
        nameValuePairs.add(new BasicNameValuePair("isown", String.valueOf(isOwn)));
        params.setParams(nameValuePairs);
        // Targets the api host rather than the app host the other requests here use, and sets no
        // timeout or local flag.
        params.setBaseUrl("http://api.forum.example/web/TopicDetail/pageinfo");
        return params;
    }

    @Override
    public String getCacheKey() {
        return "TopicReplyCountRequest";
    }

    public TopicReplyCountEntity parseResult(String json) throws ApiException {
        TopicReplyCountEntity topicReplyCountEntity = new TopicReplyCountEntity();
        try {
            // Null and empty replies skip parsing entirely and give code -1 with no message.
            if (!TextUtils.isEmpty(json)) {
                // 用字符串创建Json对象
                JSONObject jsonObj = new JSONObject(json + "");
                // 获取返回代码
                int returnCode = Integer.parseInt(jsonObj.getString("returncode"));
                // 设置返回代码
                topicReplyCountEntity.setReturnCode(returnCode);
                if (returnCode == 0) {
                    // 获取result字段
                    JSONObject resultJson = jsonObj.getJSONObject("result");
                    // A missing result object or replycount field throws JSONException. A reply
                    // whose code said success then ends as ApiException -20002.
                    int replyCount = resultJson.getInt("replycount");
                    topicReplyCountEntity.setReplyCount(replyCount);
                } else {
                    // 获取消息
                    String message = jsonObj.getString("message");
                    // 设置错误提示信息
                    topicReplyCountEntity.setMessage(message);
                }
            } else {
                topicReplyCountEntity.setReturnCode(-1);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return topicReplyCountEntity;
    }

}
