/*
 * Builds and parses the query for a member's cloud album cover. The member id is taken from the
 * application's owner info in the constructor and sent as the single memberid query parameter.
 * parse hands the response text to Gson through a TypeToken subclass, so the result comes back as
 * a CommonEntity of CloudAlbumInfo.
 */
package com.calbedor.autoclub.common.data;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CloudAlbumInfo;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取封面
 */
public class CloudAlbumCoverRequest extends BaseRequest {

    private long memberId;

    public CloudAlbumCoverRequest(Context context, RequestCallback callback) {
        super(context, callback);
        // Read only once, here, so a change of owner after construction does not reach later
        // requests from this instance.
        memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams requestParams = new RequestParams(RequestParams.TYPE_QUERY);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        requestParams.setParams(params);
        requestParams.setBaseUrl("http://app.club.calbedor.com.cn/api/appuser/get_user_photos_cover");
        // The timeout is the current server timestamp from ServerTimeManager, parsed as a long.
        // That call may make a blocking time request when no offset is stored yet.
        requestParams.setTimeout(Long.parseLong((ServerTimeManager.getInstance().getServerTimestamp("clubapp"))));
        requestParams.setLocal(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        return "CloudAlbumInfo";
    }


    @Override
    public Object parse(String result) throws ApiException {
        return  parseAlbumInfo(result);
    }

    public CommonEntity<CloudAlbumInfo> parseAlbumInfo(String result) throws ApiException {
        Gson gson = new Gson();
        CloudAlbumCoverType type = new CloudAlbumCoverType(this);
        // Gson returns null for null or empty input. Malformed JSON raises Gson's unchecked
        // JsonSyntaxException rather than ApiException.
        return gson.fromJson(result, type.getType());
    }
}
