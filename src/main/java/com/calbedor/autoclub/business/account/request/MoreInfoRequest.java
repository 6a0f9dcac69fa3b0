/*
 * Fetches a member's profile details by memberid and copies the JSON reply field by field into a
 * UserMoreInfoResultEntity. createParams sends the single memberid field, and parse hands the body
 * to parseResult. parseResult returns null unless returncode is "0", then reads the required
 * profile fields, and finally reads the optional medal list and unread counts.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户更多信息接口“请求”类；
 * 
 */
public class MoreInfoRequest extends BaseRequest {

	public static final String REQUEST_NAME = "AccountMoreInfoRequest";

	int memberId;

	@Override
	public Object parse(String content) throws ApiException {
		return parseResult(content);
	}

	public MoreInfoRequest(Context context, int memberId,
			RequestCallback callback) {
		super(context, callback);
		this.memberId = memberId;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams params = new RequestParams();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		// Concatenating with "" gives the decimal text, for example 1024 becomes "1024".
		nameValuePairs.add(new BasicNameValuePair("memberid", "" + memberId));

		params.setParams(nameValuePairs);
		params.setBaseUrl("http://i.api.portal.example/api/Register/OAuthRegister");

		return params;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	/**
	 * Returns null both for a null body and for any returncode other than "0". Callers cannot tell
	 * these two cases apart from the return value alone.
	 */
	public UserMoreInfoResultEntity parseResult(String content)
			throws ApiException {

		UserMoreInfoResultEntity entity = null;

		if (null != content) {
			try {
				JSONObject jsonContent = new JSONObject(content);
				// Compared as text, so a returncode of "00" or " 0" does not count as success.
				String retCode = jsonContent.getString("returncode");
				if (retCode.equals("0")) {
					entity = new UserMoreInfoResultEntity();
					JSONObject jsonResult = jsonContent.getJSONObject("result");

					// Every field from memberid to medalsnum is required. A missing key, or a
					// non-int value for getInt, throws JSONException; that becomes ApiException
					// -20002 and the partly filled entity is dropped.
					entity.setMemberId(jsonResult.getString("memberid"));
					entity.setMemberName(jsonResult.getString("membername"));

					entity.setSex(jsonResult.getString("sex"));
					entity.setRegTime(jsonResult.getString("regtime"));

					entity.setMinPic(jsonResult.getString("minpic"));
					entity.setMaxPic(jsonResult.getString("maxpic"));

					entity.setAreaName(jsonResult.getString("areaname"));

					entity.setMyCarName(jsonResult.getString("mycarname"));

					entity.setIsCarOwner(jsonResult.getInt("iscarowner"));
					entity.setIsApproveBrand(jsonResult
							.getInt("isapprovebrand"));

					entity.setIsAllowPost(jsonResult.getInt("isallowpost"));
					entity.setIsAuth(jsonResult.getInt("isauth"));

					entity.setIntegral(jsonResult.getInt("integral"));
					entity.setAuthority(jsonResult.getInt("authority"));
					entity.setStampCount(jsonResult.getInt("stampcount"));

					entity.setMedalSnum(jsonResult.getInt("medalsnum"));
					// medalslist is optional. Each element's imgurl is appended in array order,
					// and an element without imgurl fails the whole parse.
					if (jsonResult.has("medalslist")) {
						JSONArray jsonArray = jsonResult
								.getJSONArray("medalslist");
						for (int i = 0; i < jsonArray.length(); i++) {
							String string = jsonArray.getJSONObject(i)
									.getString("imgurl");
							entity.getMedalsList().add(string);
						}
					}

					if (jsonResult.has("unreadnum")) {
						// jsonResult is reassigned to unreadnum and then to each list item, so any
						// new read from the result object must be placed before this line.
						jsonResult = jsonResult.getJSONObject("unreadnum");
						if (jsonResult.has("total")) {
							entity.setTotalCount(jsonResult.getInt("total"));
						}
						if (jsonResult.has("list")) {
							JSONArray jsonArray = jsonResult
									.getJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonResult = jsonArray.getJSONObject(i);
								// Maps typeid to count; a repeated typeid keeps the later count.
								entity.getUnReadNum().put(
										jsonResult.getInt("typeid"),
										jsonResult.getInt("count"));
							}
						}

					}
				}
			} catch (JSONException e) {
				throw new ApiException(-20002, "解析Json异常",
						e);
			}
		}

		return entity;
	}
}
