/*
 * Builds the request for the child forums of one parent forum and turns the reply into a list of
 * entities. createParams sends the parent id as "bbsid". parse hands the body to parseChildClubs,
 * which walks the "result" array and maps each element with parseChildClub.
 */
package com.calbedor.autoclub.business.club.request;

import android.content.Context;

import com.calbedor.autoclub.business.club.bean.ChildClubEntitiy;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取父论坛对应的子论坛
 */
public class ChildClubRequest extends BaseRequest {

    private final static String TAG = "ChildClubRequest";
    private String bbsId;

    public ChildClubRequest(Context context, RequestCallback callback, String bbsId) {
        super(context, callback);
        this.bbsId = bbsId;
    }

    @Override
    public Object parse(String response) throws ApiException {
        return parseChildClubs(response);
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();

        List<NameValuePair> paramList = new LinkedList<NameValuePair>();
        paramList.add(new BasicNameValuePair("bbsid", bbsId));
        params.setParams(paramList);
        params.setBaseUrl("http://app.club.calbedor.com.cn/api/appclub/getchildbbs");
        // The timeout is the server timestamp kept under "clubapp", parsed as a long; a
        // non-numeric value makes Long.parseLong throw NumberFormatException.
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        return params;
    }

    @Override
    public String getCacheKey() {
        // The key is the fixed TAG, so every instance uses the same cache entry whatever its
        // bbsId.
        return TAG;
    }

    /**
     * Returns null when returncode is not "0", when "result" is absent or not an array, or when
     * the body is not JSON; an empty array gives an empty list.
     */
    public List<ChildClubEntitiy> parseChildClubs(String strJson) throws ApiException {
        List<ChildClubEntitiy> list = null;
        try {
            JSONObject json = new JSONObject(strJson);
            // getString throws JSONException when "returncode" is missing; the catch below
            // swallows it and null is returned.
            if (json.getString("returncode").equals("0") && json.has("result")) {
                JSONArray result = json.optJSONArray("result");
                if (result != null) {
                    list = new ArrayList<ChildClubEntitiy>();
                    for (int i = 0; i < result.length(); i++) {
                        // The list already exists at this point, so an element that is not an
                        // object stops the loop and the entries parsed so far are returned.
                        JSONObject object = result.getJSONObject(i);
                        ChildClubEntitiy entity = parseChildClub(object);
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The opt getters turn missing fields into "" and 0, and every entity starts unchecked.
     */
    private ChildClubEntitiy parseChildClub(JSONObject jsonObject) {
        ChildClubEntitiy entitiy = new ChildClubEntitiy();
        entitiy.setChildbbsid(jsonObject.optString("childbbsid"));
        entitiy.setBbsid(jsonObject.optString("bbsid"));
        entitiy.setChildbbsname(jsonObject.optString("childbbsname"));
        entitiy.setOrderindex(jsonObject.optInt("orderindex"));
        entitiy.setChecked(false);
        return entitiy;
    }

}
