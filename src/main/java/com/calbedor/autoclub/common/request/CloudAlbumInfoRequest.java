/*
 * Requests the current member's album cover information and parses the reply with Gson into
 * CommonEntity<CloudAlbumInfo>. The member id is read once at construction. buildRequest sends it
 * as the only parameter, with a server-aligned timestamp and a forced refresh. parseResponse
 * delegates to parseResult, which uses CloudAlbumInfoTypeToken to keep the generic type.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CloudAlbumInfo;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CloudAlbumInfoRequest extends BaseNetRequest {

    private long memberId;

    /**
     * Needs an owner at construction time. The id is captured here, so this instance does not see
     * a later change of owner.
     */
    public CloudAlbumInfoRequest(Context context, NetCallback callback) {
        super(context, callback);
        memberId = MyApplication.getInstance().getOwner()
                .getMemberId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CommonEntity<CloudAlbumInfo> parseResponse(String jsonData) throws ApiException {
        return parseResult(jsonData);
    }     

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        params.setParams(postParams);
        params.setPath("http://app.example/api/appuser/get_user_photos_cover");
        // fetchServerTime can run a network request of its own on first use. Long.parseLong throws
        // NumberFormatException if the returned text is not numeric.
        long time = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp"));
        params.setTimestamp(time);
        params.setForceRefresh(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        return "CloudAlbumInfo";
    }

    public CommonEntity<CloudAlbumInfo> parseResult(String jsonData) throws ApiException {
        Gson gson = new Gson();
        // The token gives Gson the full generic type, so the nested result is built as
        // CloudAlbumInfo rather than a generic map. An empty string gives null.
        CommonEntity<CloudAlbumInfo> result = gson.fromJson(jsonData,
                new CloudAlbumInfoTypeToken(this).getType());

        return result;
    }
}
