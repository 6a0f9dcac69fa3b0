/*
 * Requests one page of a forum board's topic list and maps the whole reply onto a
 * TopicResultEntity with Gson. The constructor fixes the board, paging and filter values.
 * createParams sends them along with the current member id, which is read at send time.
 * parseResult copies the requested order onto the result, so the result carries the ordering it
 * was fetched with.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.club.bean.TopicResultEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TopicListRequest extends BaseRequest {
    /**
     * Kept as a string and sent unchanged as bbsid.
     */
    private String bbsId;
    private int pageIndex;
    private int pageSize;
    private String orderBy;
    private int refine;
    private int isPoll;
    private int isQuality;

    public TopicListRequest(Context context, RequestCallback requestCallback, String bbsId, int pageIndex,
                            int pageSize, String orderBy, int refine, int isPoll, int isQuality) {
        super(context, requestCallback);
        this.bbsId = bbsId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.refine = refine;
        this.isPoll = isPoll;
        this.isQuality = isQuality;
    }

    @Override
    public Object parse(String json) throws ApiException {
        return parseResult(json);
    }

    /**
     * Gson fills the entity from the reply's field names, so this method checks no return code
     * itself. Malformed JSON raises JsonParseException, which is rethrown as ApiException -20002.
     */
    public TopicResultEntity parseResult(String json) throws ApiException {
        TopicResultEntity topicResultEntity = new TopicResultEntity();
        try {
            Gson gson = new Gson();
            topicResultEntity = gson.fromJson(json, TopicResultEntity.class);
            // Gson returns a new entity that replaces the one created above. orderBy must
            // therefore be set after deserialization, or it would be lost.
            topicResultEntity.setOrderby(orderBy);
        } catch (JsonParseException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return topicResultEntity;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
        nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        // orderBy goes out as given, while the numeric filters are converted with String.valueOf,
        // e.g. pageIndex 2 becomes "2".
        nameValuePairs.add(new BasicNameValuePair("orderby", orderBy));
        nameValuePairs.add(new BasicNameValuePair("bbsid", String.valueOf(bbsId)));
        nameValuePairs.add(new BasicNameValuePair("refine", String.valueOf(refine)));
        nameValuePairs.add(new BasicNameValuePair("ispoll", String.valueOf(isPoll)));
        nameValuePairs.add(new BasicNameValuePair("isquality", String.valueOf(isQuality)));
        // Owner info is read when params are built, not in the constructor. A user who signs in
        // between construction and sending is therefore included; with no owner the id sent is 0.
        OwnerEntity ownerEntity = MyApplication.getInstance2().getOwnerInfo();
        int userId = (ownerEntity == null) ? 0 : ownerEntity.getMemberId();
        nameValuePairs.add(new BasicNameValuePair("memberid", String.valueOf(userId)));
        params.setParams(nameValuePairs);
        params.setBaseUrl("http://app.forum.example/api/apptopic/GetTopicList");
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return "TopicListRequest";
    }

}
