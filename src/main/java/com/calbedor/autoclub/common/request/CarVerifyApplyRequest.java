/*
 * Submits an owner-verification application built from a VerifyParam and returns the server's
 * return code and message. buildRequest reads the current owner's ticket and member id from the
 * application. It adds upload and previous-vehicle fields only when the style and category values
 * call for them. parseResponse hands the reply to parseVerifyResult, which yields a Pair, or null
 * when the JSON cannot be parsed.
 */
package com.calbedor.autoclub.common.request;

import android.util.Pair;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.ApiUrls;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.bean.VerifyParam;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.NetCallback;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交车主认证申请
 */
public class CarVerifyApplyRequest extends BaseNetRequest {
	
	/**
	 * Read only inside buildRequest, so changes made to this object before the request is built
	 * are what gets sent.
	 */
	private VerifyParam verifyParam;

	public CarVerifyApplyRequest(VerifyParam param, NetCallback callback) {
		// Uses the application context rather than a caller's, so the request does not hold on to
		// an activity.
		super(MyApplication.getInstance(), callback);
		this.verifyParam = param;
	}

	@Override
	public RequestParams buildRequest() throws ApiException {
		RequestParams rp=new RequestParams(RequestParams.TYPE_QUERY);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("uc_ticket", MyApplication.getInstance().getOwner().getKey()));
		params.add(new BasicNameValuePair("autohomeua", UserAgentConstants.USER_AGENT_TABBED));
		// Concatenating with "" turns each numeric field into its decimal text, for example
		// brandid 33 becomes "33".
		params.add(new BasicNameValuePair("brandid",""+verifyParam.brandid));
		params.add(new BasicNameValuePair("seriesid",""+verifyParam.seriesid));
		params.add(new BasicNameValuePair("specid",""+verifyParam.specid));
		params.add(new BasicNameValuePair("cartype",""+verifyParam.cartype));
		params.add(new BasicNameValuePair("styletype",""+verifyParam.styletype));
        params.add(new BasicNameValuePair("memberid",""+MyApplication.getInstance().getOwner().getMemberId()));
        // uploadtype is sent only for styletype 2; for any other style the parameter is left out.
        if(verifyParam.styletype==2){
            params.add(new BasicNameValuePair("uploadtype",verifyParam.uploadtype));
        }
        params.add(new BasicNameValuePair("categorytype",""+verifyParam.categorytype));
        // Only categories above 2 carry the old brand, series and spec. For example, categorytype
        // 3 adds the three "old" fields and categorytype 2 sends none of them.
        if(verifyParam.categorytype>2){//说明需要验证之前车辆和新车车辆
            params.add(new BasicNameValuePair("oldbrandid",""+verifyParam.oldBrandid));
            params.add(new BasicNameValuePair("oldseriesid",""+verifyParam.oldSeriesid));
            params.add(new BasicNameValuePair("oldspecid",""+verifyParam.oldSpecid));
        }
		// datainfo is passed through as given, without conversion.
		params.add(new BasicNameValuePair("datainfo",verifyParam.datainfo));
		rp.setParams(params);
		rp.setPath(ApiUrls.ADD_CAR_OWNER_APPLY);
		rp.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
	    rp.setForceRefresh(true);
		return rp;
	}
	
	@Override  
	public Object parseResponse(String response) throws ApiException {
		return parseVerifyResult(response);
	}

	@Override
	public String getCacheKey() {
		return "CarVerifyApplyRequest";
	}

	/**
	 * 解析结果,返回 返回码 和 返回信息
	 *
	 * @return 返回码和返回信息，解析失败时为 null
	 */	
	public Pair<Integer, String> parseVerifyResult(String checkJson)
			throws ApiException {
		Pair<Integer, String> result = null;
		// Unlike AllowApplyRequest, there is no emptiness check. An empty body raises
		// JSONException, which is printed, and null is returned.
		try {
			final JSONObject json = new JSONObject(checkJson);
			int returncode = json.optInt("returncode");
			String message = json.optString("message");
			result = new Pair<Integer, String>(returncode, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
