/*
 * Fetches one image group for a forum topic and turns the reply into a ClubImageEntity holding the
 * row count, picture domain and picture entries. createParams builds the address from the group id
 * alone, with no query pairs. parseResult reports parse trouble through the return code rather
 * than an exception: an empty reply or malformed JSON both give code -1 with no message. A server
 * error keeps the server's own code and message.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.club.bean.ClubImageEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicImageRequest extends BaseRequest {
    private int imageGroupId;

    public TopicImageRequest(Context context, RequestCallback requestCallback, int imageGroupId) {
        super(context, requestCallback);
        this.imageGroupId = imageGroupId;
    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        params.setParams(nameValuePairs);
        // The id is appended as a path segment, e.g. group 42 gives .../web/dutu/42. Unlike the
        // other requests here, no timeout or local flag is set.
        params.setBaseUrl("http://app.forum.example/web/dutu/"+imageGroupId);
        return params;
    }

    @Override
    public String getCacheKey() {
        return "TopicImageRequest";
    }

    public CommonEntity<ClubImageEntity> parseResult(String json) throws ApiException {
        CommonEntity<ClubImageEntity> commonEntity = new CommonEntity<ClubImageEntity>();
        // Both null and "" take the else branch and give code -1.
        if (!TextUtils.isEmpty(json)) {
            try {
                // 用字符串创建Json对象
                JSONObject jsonObj = new JSONObject(json + "");
                // 获取返回代码
                int returnCode = Integer.parseInt(jsonObj.getString("returncode"));
                // 设置返回代码
                commonEntity.setReturnCode(returnCode);
                if (returnCode == 0) {
                    JSONObject result = jsonObj.getJSONObject("result");

                    ClubImageEntity clubImageEntity = new ClubImageEntity();
                    clubImageEntity.setRowCount(result.getInt("rowcount"));
                    clubImageEntity.setPicDomain(result.getString("picdomain"));
                    // Each entry is copied as a string in array order. An empty array leaves the
                    // entity's list untouched.
                    JSONArray picItems = result.getJSONArray("picitems");
                    if(picItems!=null&&picItems.length()>0){
                        for (int j = 0; j < picItems.length(); j++) {
                            clubImageEntity.getPicItems().add(picItems.getString(j));
                        }
                    }
                    commonEntity.setResult(clubImageEntity);

                } else {
                    // 获取消息
                    String message = jsonObj.getString("message");
                    // 设置错误提示信息
                    commonEntity.setMessage(message);
                }
            } catch (JSONException e) {
                // A missing rowcount, picdomain or picitems field lands here as well. The code
                // already stored from the reply is overwritten with -1 and no message is set, so
                // the caller cannot tell these failures apart.
                e.printStackTrace();
                commonEntity.setReturnCode(-1);
            }
        } else {
            commonEntity.setReturnCode(-1);
        }
        return commonEntity;
    }
}
