/*
 * Requests the feedback entries for this device and member and builds a ListDataResult of
 * FeedbackEntity from the JSON reply. The base request flow sends the parameters from createParams
 * and passes the body to parse. The list is filled only for return code 0 with a result array
 * present. The withCache flag given at construction decides whether a non-empty reply is written
 * to CacheManager under the fixed key.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.user.bean.FeedbackEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.CacheManager;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListRequest extends BaseRequest {

    private Context context;

    private String deviceId;

    private String memberId;

    /**
     * Fixed at construction and read only by parseFeedbackList, which uses it to decide whether to
     * cache the reply.
     */
    private boolean withCache;

    public FeedbackListRequest(Context context, String deviceId, String memberId,
                               boolean withCache, RequestCallback requestCallback) {
        super(context, requestCallback);

        this.context = context;
        this.deviceId = deviceId;
        this.withCache = withCache;
        this.memberId = memberId;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
        nameValuePairs.add(new BasicNameValuePair("memberid", memberId));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.club.example/api/appuser/feedbaklist");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp(
                "app")));
        params.setLocal(true);
        return params;
    }

    @Override
    public Object parse(String content) throws ApiException {
        return parseFeedbackList(content);
    }

    @Override
    public String getCacheKey() {
        return "FeedbackListRequest";
    }

    public ListDataResult<FeedbackEntity> parseFeedbackList(String content)
            throws ApiException {
        ListDataResult<FeedbackEntity> result = new ListDataResult<FeedbackEntity>();

        // Empty or null content yields an empty result rather than an error.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // getString also accepts a numeric returncode and returns its text, which parseInt
                // then converts.
                int returncode = Integer.parseInt(jsonObject.getString("returncode"));

                // A nonzero code or a missing result leaves the list empty, and nothing is cached.
                if (returncode == 0 && jsonObject.has("result")) {
                    JSONArray array = jsonObject.getJSONArray("result");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FeedbackEntity feedbackEntity = new FeedbackEntity();

                        // Each item must carry all five fields. A missing one throws
                        // JSONException, which aborts the whole list as an ApiException.
                        feedbackEntity.setId(object.getInt("id"));
                        feedbackEntity.setContent(object.getString("content"));
                        feedbackEntity.setCreateTime(object.getString("createtime"));
                        feedbackEntity.setImages(object.getString("images"));
                        feedbackEntity
                                .setIsReply(object.getString("isreply").equals("true") ? true
                                        : false);

                        result.resourceList.add(feedbackEntity);
                    }

                    // An empty list is not cached, so any copy already stored is not replaced by
                    // an empty reply.
                    if (withCache && result.resourceList.size() > 0) {
                        CacheManager.getInstance().addWithFlag(getCacheKey(), content,
                                String.valueOf(System.currentTimeMillis()), 0);
                    }
                }

            } catch (JSONException e) {
                // -20002 is the JSON-parse failure code, and FeedbackRequest uses it too.
                throw new ApiException(-20002, "解析Json异常", e);
            }
        }

        return result;
    }

}
