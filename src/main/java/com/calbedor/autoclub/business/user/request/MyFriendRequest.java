/*
 * Fetches one page of the user's friends, authenticated by a ticket, and parses the reply into a
 * UserFriendEntity with paging counts and a friend list. The base request flow uses createParams
 * for the query and parse for the body. parseFriendList reads the envelope, parseFriends walks the
 * list and parseFriend fills each entry. JSON errors are caught and logged rather than thrown, so
 * callers check the entity's return code.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.business.user.bean.UserFriendEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.JsonFieldBinder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendRequest extends BaseRequest {

    public static final String REQUEST_NAME = "MyFriendRequest";
    private String ticket;
    private int pageIndex;
    private int pageSize;

    @Override
    public Object parse(String content) throws ApiException {
        return parseFriendList(content);
    }

    public MyFriendRequest(Context context, RequestCallback actionListener, String ticket,
                           int pageIndex, int pageSize) {
        super(context, actionListener);
        this.ticket = ticket;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uc_ticket", ticket));
        nameValuePairs.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        nameValuePairs.add(new BasicNameValuePair("pagesize", pageSize + ""));
        // Unlike the other requests here, no timeout or local flag is set on these parameters.
        params.setBaseUrl("https://sjz.app.club.example/web/appuser/GetFriendInfoList");
        params.setParams(nameValuePairs);
        return params;
    }

    public UserFriendEntity parseFriendList(String content) throws ApiException {
        UserFriendEntity userFriendEntity = new UserFriendEntity();

        try {
            JSONObject jsonObject = new JSONObject(content);
            // The return code and message are stored first, so a later JSON error still leaves
            // them on the returned entity.
            int returnCode = jsonObject.getInt("returncode");
            userFriendEntity.setReturncode(returnCode);
            userFriendEntity.setMessage(jsonObject.optString("message"));

            if (returnCode == 0) {
                if (jsonObject.has("result")) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    // Missing paging keys read as 0 through optInt.
                    userFriendEntity.setRowcount(result.optInt("rowcount"));
                    userFriendEntity.setPagecount(result.optInt("pagecount"));
                    userFriendEntity.setPageindex(result.optInt("pageindex"));
                    userFriendEntity.setUserFriends(parseFriends(result.optJSONArray("list")));
                }
            }
        } catch (JSONException e) {
            // The exception is only logged. The entity returns with whatever fields were set
            // before it, and the return code stays unset if getInt failed.
            e.printStackTrace();
        }
        return userFriendEntity;
    }

    private List<UserFriendEntity.UserFriend> parseFriends(JSONArray array) {
        List<UserFriendEntity.UserFriend> friends = new ArrayList<UserFriendEntity.UserFriend>();

        // A missing or non-array list yields an empty list instead of null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    friends.add(parseFriend(array.optJSONObject(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return friends;
    }

    private UserFriendEntity.UserFriend parseFriend(JSONObject object) throws Exception {
        UserFriendEntity.UserFriend friend = new UserFriendEntity.UserFriend();
        // Filling the fields is left to JsonFieldBinder, and any exception it throws reaches
        // parseFriends.
        JsonFieldBinder.bindJsonToFields(friend, object);
        return friend;
    }

    @Override
    public String getCacheKey() {
        return REQUEST_NAME;
    }
}
