/*
 * Fetches one page of the current member's cloud photo list, paged by the id of the last photo
 * already loaded, and parses it with Gson into CommonEntity<PhotosGroupResult>. Callers set
 * lastPhotoId before executing. buildRequest sends it with the member id captured at construction,
 * a server-aligned timestamp and a forced refresh. executeCached is overridden only to route
 * through executeRequest, which casts the base-class result to the typed entity.
 */
package com.calbedor.autoclub.common.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.PhotosGroupResult;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CloudPhotoListRequest extends BaseNetRequest {
    private long memberId;
    /**
     * Stays 0 until setLastPhotoId is called, and 0 is then sent as last_photoid.
     */
    private long lastPhotoId;

    public CloudPhotoListRequest(Context context, NetCallback callback) {
        super(context, callback);
        memberId = MyApplication.getInstance().getOwner()
                .getMemberId();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CommonEntity<PhotosGroupResult> parseResponse(String jsonData) throws ApiException {
        return parseResult(jsonData);
    }

    @Override
    public Object executeCached(boolean forceExecute, boolean reload) throws ApiException {
        return executeRequest(forceExecute, reload);
    }

    @SuppressWarnings("unchecked")
    public CommonEntity<PhotosGroupResult> executeRequest(boolean forceExecute, boolean reload) throws ApiException {
        // Calls super explicitly; calling executeCached here would dispatch back to the override
        // above and recurse without end.
        return (CommonEntity<PhotosGroupResult>) super.executeCached(forceExecute, reload);
    }

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams params = new RequestParams(1);
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("memberid", String.valueOf(memberId)));
        postParams.add(new BasicNameValuePair("last_photoid", String.valueOf(lastPhotoId)));
        params.setParams(postParams);
        params.setPath("http://app.example/api/appuser/get_user_photo_list");
        long time = Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp"));
        params.setTimestamp(time);
        params.setForceRefresh(true);
        return params;
    }

    /**
     * Must be called before the request is built for any page after the first, because
     * buildRequest reads the field at that time.
     */
    public void setLastPhotoId(long lastPhotoId){
        this.lastPhotoId = lastPhotoId;
    }

    @Override
    public String getCacheKey() {
        // A key separate from CloudAlbumInfoRequest's, so the two requests report different cache
        // entries.
        return "CloudAlbumRequest";
    }

    public CommonEntity<PhotosGroupResult> parseResult(String jsonData) throws ApiException {
        Gson gson = new Gson();
        CommonEntity<PhotosGroupResult> result = gson.fromJson(jsonData,
                new CloudPhotoListTypeToken(this).getType());

        return result;
    }
}
