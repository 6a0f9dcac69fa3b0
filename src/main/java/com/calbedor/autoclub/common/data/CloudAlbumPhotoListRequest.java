/*
 * Pages through a member's cloud album photo list. Each request sends the member id, taken from
 * owner info at construction, and the id of the last photo already shown, which callers set with
 * setLastPhotoId. Gson parses the response into a CommonEntity of PhotosGroupResult. request is
 * routed through fetchPhotoGroup, which calls the base class request and casts its result.
 */
package com.calbedor.autoclub.common.data;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.PhotosGroupResult;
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
 * 获取网络相册列表图
 */
public class CloudAlbumPhotoListRequest extends BaseRequest {

    private long memberId;
    /**
     * Stays 0 until setLastPhotoId is called. createParams reads it when it builds the query, so
     * set it before each page request.
     */
    private long lastPhotoId;

    public CloudAlbumPhotoListRequest(Context context, RequestCallback callback) {
        super(context, callback);
        memberId = MyApplication.getInstance2().getOwnerInfo().getMemberId();
    }

    public CommonEntity<PhotosGroupResult> fetchPhotoGroup(boolean isCache, boolean isAsyncTask) throws ApiException {
        // Calls super.request, not request. Calling the overridden request here would loop back
        // into this method without end.
        return (CommonEntity<PhotosGroupResult>) super.request(isCache, isAsyncTask);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams requestParams = new RequestParams(RequestParams.TYPE_QUERY);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        params.add(new BasicNameValuePair("last_photoid", String.valueOf(lastPhotoId)));
        requestParams.setParams(params);
        requestParams.setBaseUrl("http://app.club.calbedor.com.cn/api/appuser/get_user_photo_list");
        requestParams.setTimeout(Long.parseLong((ServerTimeManager.getInstance().getServerTimestamp("clubapp"))));
        requestParams.setLocal(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        // The key is constant and includes neither the member id nor lastPhotoId, so every page
        // returns the same key.
        return "CloudAlbumRequest";
    }


    @Override
    public Object parse(String result) throws ApiException {
        return parsePhotoList(result);
    }

    @Override
    public Object request(boolean isCache, boolean isAsyncTask) throws ApiException {
        return fetchPhotoGroup(isCache, isAsyncTask);
    }

    public CommonEntity<PhotosGroupResult> parsePhotoList(String result) throws ApiException {
        Gson gson = new Gson();
        CloudAlbumPhotoListType type = new CloudAlbumPhotoListType(this);
        return gson.fromJson(result, type.getType());
    }

    public void setLastPhotoId(long lastPhotoId) {
        this.lastPhotoId = lastPhotoId;

    }
}
