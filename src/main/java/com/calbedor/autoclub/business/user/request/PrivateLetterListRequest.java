/*
 * Requests one page of the owner's private-letter conversations and parses it into a
 * PrivateLetterListEntity. parse delegates to parseLetterList. That method requires every field,
 * so a missing key or a non-zero return code ends in ApiException instead of a partial result.
 * Each entry's last message is shortened to about 26 GBK bytes by truncateLastMsg. Its post date
 * is parsed, converted to epoch milliseconds and passed through
 * ServerTimeManager.computeTimeOffset with "app" by toTimestamp.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.PrivateLetterEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterListEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取私信列表
 */
public class PrivateLetterListRequest extends BaseRequest {

	private int pageIndex;
	
	private int pageSize;
	
	private static final String REQUEST_NAME= "PrivateLetterListRequest";
	
	public PrivateLetterListRequest(Context context, int pageIndex,int pageSize) {
		// Passes no callback, so the caller receives the result from request directly.
		super(context,null);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	public PrivateLetterListEntity parseLetterList(String result) throws ApiException{
		PrivateLetterListEntity letterList = new PrivateLetterListEntity();
		try {
			JSONObject obj = new JSONObject(result);
			int returncode = obj.getInt("returncode");
			// "message" is required even on success; if it is missing, the response fails as
			// ApiException -20002.
			String message = obj.getString("message");
			if (returncode != 0)
				throw new ApiException(returncode, message);
			JSONObject json = obj.getJSONObject("result");
			if (json != null) {
				letterList = new PrivateLetterListEntity();
				letterList.setPageCount(json.getInt("pagecount"));
				letterList.setRowCount(json.getInt("rowcount"));
				letterList.setTotalunread(json.getInt("newcount"));
				JSONArray array = json.getJSONArray("list");
				// An empty "list" leaves privateletterList unset rather than an empty list, so
				// callers must handle null there.
				if (array != null && array.length() > 0) {
					ArrayList<PrivateLetterEntity> list = new ArrayList<PrivateLetterEntity>();
					for (int i = 0; i < array.length(); i++) {
						PrivateLetterEntity letter = new PrivateLetterEntity();
						JSONObject object = array.getJSONObject(i);
						letter.setFriendId(object.getInt("userid"));
						letter.setFriendName(object.getString("username"));
						letter.setUnRead(object.getInt("unread"));
						letter.setUserPhoto(object.getString("userphoto"));
						letter.setLastMsg(truncateLastMsg(object
								.getString("lastmsg")));
						// The date string goes through DateUtil.parseDate, then getTime gives
						// milliseconds, which are passed as a string to toTimestamp; the adjusted
						// long is stored back as a string.
						letter.setLastPostDate(
								String.valueOf(toTimestamp(String.valueOf(DateUtil.parseDate(object.getString("lastpostdate")).getTime()))));
						letter.setIsbusinessauth(object.getInt("isbusinessauth"));
						list.add(letter);
					}
					letterList.setPrivateletterList(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}
		return letterList;
	}
	
	private long toTimestamp(String lastpostdate) throws ApiException {
		return  ServerTimeManager.computeTimeOffset(lastpostdate,"app");
	}

	/**
	 * 超过 26 个 gbk 字节时截断并追加 "..."
	 */
	private String truncateLastMsg(String str) {
	
		// Returned as-is for null input, and also when the string is shorter than 13 characters
		// but over 26 bytes.
		String result = "";

		if (str != null) {
			try {
				if (str.getBytes("gbk").length <= 26) {
					return str;
				}
				// The search starts at a 13-character prefix, the shortest that could reach 26
				// bytes if every character takes 2 GBK bytes.
				int index = 13;
				if (str.length() < index) {
					return result;
				}
				for (int i = index; i < str.length(); i++) {
					String temp = str.substring(0, i);
					result = temp;
					// At the first prefix of 26 or more bytes, one character is dropped. For
					// example, 20 Chinese characters (40 bytes) stop at i=13 and keep 12
					// characters; 30 ASCII characters stop at i=26 and keep 25, then "..." is
					// appended.
					if ((temp.getBytes("gbk").length) >= 26) {
						result = str.substring(0, i - 1);
						break;
					}
				}
				result = result + "...";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams mRequestParams = new RequestParams();
		List<NameValuePair> mParams = new LinkedList<NameValuePair>();
		mParams.add(new BasicNameValuePair("authorization", MyApplication.getInstance2().getOwnerInfo().getKey()));
		mParams.add(new BasicNameValuePair("pageindex", String.valueOf(pageIndex)));
		mParams.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
		mRequestParams.setParams(mParams);
		// Unlike the other requests here, no timeout or local flag is set on these parameters.
		mRequestParams.setBaseUrl("https://sjz.app.club.example/web/appuser/getuserprivateletterlist");
		
		return mRequestParams;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	@Override
	public Object parse(String result) throws ApiException {
		return parseLetterList(result);
	}
	
}
