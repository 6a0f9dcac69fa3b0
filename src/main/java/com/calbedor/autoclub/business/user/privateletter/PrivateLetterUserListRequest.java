/*
 * Fetches one page of the private-letter conversation list and parses it into a
 * PrivateLetterUserListEntity. buildRequest sends the owner's key with the page index and size,
 * and parseResponse delegates to parseUserList. parseUserList rejects non-zero return codes, then
 * copies the page totals and each conversation row. It shortens the last message with
 * truncateContent and rewrites the post date through ServerTimeHelper. JSON errors surface as
 * ApiException with code -20002.
 */
package com.calbedor.autoclub.business.user.privateletter;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.image.DateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetterUserListRequest extends BaseNetRequest {

    /**
     * Also returned as the cache key, so every page index and size shares one key.
     */
    private static final String TAG = "PrivateLetterListRequest";
    private int pageIndex;
    private int pageSize;

    @Override
    public Object parseResponse(String arg0) throws ApiException {
        return this.parseUserList(arg0);
    }

    public PrivateLetterUserListRequest(Context context, int pageIndex, int pageSize) {
        super(context, null);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Missing keys or wrong value types throw JSONException, which is rewrapped below; an empty
     * "list" array leaves setPrivateletterList uncalled.
     */
    public PrivateLetterUserListEntity parseUserList(String response) throws ApiException {
        PrivateLetterUserListEntity entity = new PrivateLetterUserListEntity();
        try {
            JSONObject jsonMain = new JSONObject(response);
            int returncode = jsonMain.getInt("returncode");
            String message = jsonMain.getString("message");
            // A server error code and its message become an ApiException before any result field
            // is read.
            if (returncode != 0) {
                throw new ApiException(returncode, message);
            }
            JSONObject jsonResult = jsonMain.getJSONObject("result");
            if (jsonResult != null) {
                entity = new PrivateLetterUserListEntity();
                entity.setPageCount(jsonResult.getInt("pagecount"));
                entity.setRowCount(jsonResult.getInt("rowcount"));
                entity.setTotalunread(jsonResult.getInt("newcount"));
                JSONArray jsonList = jsonResult.getJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    ArrayList<PrivateLetterUserEntity> list = new ArrayList<>();
                    for (int i = 0; i < jsonList.length(); i++) {
                        PrivateLetterUserEntity item = new PrivateLetterUserEntity();
                        JSONObject jsonItem = jsonList.getJSONObject(i);
                        item.setFriendId(jsonItem.getInt("userid"));

                        item.setFriendName(jsonItem.getString("username"));
                        item.setUnRead(jsonItem.getInt("unread"));
                        item.setUserPhoto(jsonItem.getString("userphoto"));
                        item.setLastMsg(truncateContent(jsonItem.getString("lastmsg")));

                        String lastpostdate = jsonItem.getString("lastpostdate");
                        // The ISO date becomes epoch milliseconds, which are passed as a string to
                        // ServerTimeHelper.calculateTimeDiff with "app". The returned long is
                        // stored as text, and the adapter's formatTime later parses that text back
                        // to a number.
                        lastpostdate = String.valueOf(parseTimestamp(String.valueOf(DateUtil.parseIsoDateTime(lastpostdate).getTime())));
                        item.setLastPostDate(lastpostdate);
                        item.setIsbusinessauth(jsonItem.getInt("isbusinessauth"));

                        list.add(item);
                    }
                    entity.setPrivateletterList(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return entity;
    }

    private long parseTimestamp(String timestamp) throws ApiException {
        return ServerTimeHelper.calculateTimeDiff(timestamp, "app");
    }

    /**
     * 截取内容，中英文截取长度不同
     */
    private String truncateContent(String text) {
        String result = "";
        int beginIndex = 0;
        // Length is measured in GBK bytes, where ASCII takes one byte and a Chinese character two,
        // so 26 bytes hold 26 Latin letters or 13 Chinese characters.
        int resultInt = 26;
        int maxCharCount = 13;
        UnsupportedEncodingException exception;
        try {
            if (text == null) {
                return "";
            }
            int byteLen = text.getBytes("gbk").length;
            // Null returns an empty string; text of at most 26 bytes comes back unchanged.
            if (byteLen <= resultInt) {
                return text;
            }
            int strLen = text.length();
            if (strLen < maxCharCount) {
                return "";
            }
            String subStr = "";
            // Grows a prefix from 13 characters until it reaches 26 bytes, then drops its last
            // character and appends "...". For 20 Chinese characters (40 bytes), the 13-character
            // prefix already reaches 26, giving 12 characters plus "...". For 30 ASCII letters,
            // the prefix reaches 26 at 26 letters, giving 25 plus "...".
            for (int i = maxCharCount; i < text.length(); i++) {
                subStr = text.substring(beginIndex, i);
                result = subStr;
                if (subStr.getBytes("gbk").length >= resultInt) {
                    result = text.substring(beginIndex, i - 1);
                    break;
                }
            }
            result = result + "...";
            return result;
        } catch (UnsupportedEncodingException e) {
            exception = e;
        }
        // Reached only when GBK is unsupported. It returns whatever result holds at that point,
        // which is empty if the first encode failed, with no "..." appended.
        exception.printStackTrace();
        return result;
    }

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> nameValuePairs = new LinkedList<>();
        // MyApplication.getInstance().getOwner() must be non-null here, or building the request
        // throws NullPointerException.
        nameValuePairs.add(new BasicNameValuePair("authorization", MyApplication
                .getInstance().getOwner().getKey()));
        nameValuePairs.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
        nameValuePairs.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.setParams(nameValuePairs);
        params.setPath("https://app.club.example/web/appuser/getuserprivateletterlist");
        return params;
    }

    @Override
    public String getCacheKey() {
        return TAG;
    }
}
