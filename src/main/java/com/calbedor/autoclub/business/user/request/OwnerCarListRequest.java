/*
 * Fetches one page of a member's cars, optionally filtered, and parses it into a CommonPageEntity
 * of CarEntity. request is overridden to go through fetchCarList, which records the cache flag
 * before calling the base request. parseCarList later reads that flag to decide whether to store
 * the raw response in HttpCacheDb under the fixed key REQUEST_NAME. createParams sends the member
 * id, the paging values and the filter, and passes the "clubapp" server timestamp to setTimeout.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.user.bean.CarEntity;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.security.HttpCacheDb;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主的车列表
 */
public class OwnerCarListRequest extends BaseRequest {

	private static final String REQUEST_NAME = "OwnerCarListRequest";

	/**
	 * Written only by fetchCarList, so calling parse without going through request or fetchCarList
	 * uses the default false or the value left by the last call.
	 */
	private boolean cacheEnabled;

	private int memberId;

	private int pageIndex;

	private int pageSize;

	private String filter;

	/**
	 * Passes a null callback, so results come back only as the return value of request or
	 * fetchCarList.
	 */
	public OwnerCarListRequest(Context context, int memberId, int pageIndex, int pageSize, String filter) {
		super(context, null);
		this.memberId = memberId;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.filter = filter;
	}

	public CommonPageEntity<CarEntity> fetchCarList(boolean postParams, boolean cacheEnable) throws ApiException {
		// Must be set before super.request runs, because parseCarList reads it while handling the
		// response.
		cacheEnabled = cacheEnable;

		return (CommonPageEntity<CarEntity>) super.request(postParams, cacheEnable);
	}

	/**
	 * Returns null when the page index, page count or row count is 0. With a non-zero return code,
	 * only the return code is set. A JSONException is printed and null is returned, so the caller
	 * never gets a partly filled entity.
	 */
	public CommonPageEntity<CarEntity> parseCarList(String result) throws ApiException {
		CommonPageEntity<CarEntity> carList = new CommonPageEntity<CarEntity>();

		try {
			JSONObject obj = new JSONObject(result);
			// optInt returns 0 when "returncode" is missing, so a response without it is treated
			// as success.
			carList.setReturncode(obj.optInt("returncode"));

			if (carList.getReturncode() == 0) {
				JSONObject resultObj = obj.optJSONObject("result");

				int pageIndex = resultObj.optInt("pageindex");
				int pageCount = resultObj.optInt("pagecount");
				int rowCount = resultObj.optInt("rowcount");

				// Any zero in the paging fields means no data; for example pageindex 1, pagecount
				// 0, rowcount 5 returns null rather than an empty page.
				if (pageIndex == 0 || pageCount == 0 || rowCount == 0) {
					return null;
				}

				carList.setPageIndex(pageIndex);
				carList.setPageCount(pageCount);
				carList.setRowCount(rowCount);

				JSONArray dataArr = resultObj.optJSONArray("list");

				List<CarEntity> list = new ArrayList<CarEntity>();

				// A missing "list" array leaves the list empty, but the entity is still returned
				// with its paging fields set.
				if (dataArr != null) {
					for (int i = 0; i < dataArr.length(); i++) {
						JSONObject item = dataArr.optJSONObject(i);

						CarEntity car = parseCar(item);

						list.add(car);
					}
				}
				// The list is never null here, so the cast and the null check below always pass;
				// only emptiness matters.
				carList.setList((ArrayList<CarEntity>) list);

				// The cache is written only when at least one car was parsed. The old entry is
				// deleted first and the raw JSON is stored with the current time in milliseconds.
				// The key does not include memberId or pageIndex, so each write replaces the
				// previous entry.
				if (list != null && !list.isEmpty()) {
					if (cacheEnabled) {
						HttpCacheDb cache = HttpCacheDb.getInstance();
						cache.deleteByUrl(getCacheKey());
						cache.addWithTime(getCacheKey(), result, System.currentTimeMillis() + "");
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return carList;
	}

	/**
	 * The opt getters default missing fields to 0 or "".
	 */
	private CarEntity parseCar(JSONObject obj) {
		CarEntity car = new CarEntity();
		car.setCarnum(obj.optInt("carnum"));
		car.setBrandid(obj.optInt("brandid"));
		car.setSeriesid(obj.optInt("seriesid"));
		car.setBrandname(obj.optString("brandname"));
		car.setSeriesname(obj.optString("seriesname"));
		car.setSpecid(obj.optInt("specid"));
		car.setSpecname(obj.optString("specname"));
		car.setCarimg(obj.optString("carimg"));
		car.setIsfavorite(obj.optInt("isfavorite"));
		car.setIsdriving(obj.optInt("isdriving"));
		car.setIsverified(obj.optInt("isverified"));
		return car;
	}

	@Override
	public RequestParams createParams() throws ApiException {
		RequestParams mRequestParams = new RequestParams();
		List<NameValuePair> mParams = new LinkedList<NameValuePair>();
		mParams.add(new BasicNameValuePair("memberid", memberId + ""));
		mParams.add(new BasicNameValuePair("pageindex", pageIndex + ""));
		mParams.add(new BasicNameValuePair("pagesize", pageSize + ""));
		// The filter is sent only when it is neither null nor empty.
		if (!TextUtils.isEmpty(filter))
			mParams.add(new BasicNameValuePair("filter", filter));
		mRequestParams.setParams(mParams);
		mRequestParams.setBaseUrl("http://app.club.example/api/appuser/getcarlist");
		mRequestParams.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
		mRequestParams.setLocal(true);

		return mRequestParams;
	}

	@Override
	public String getCacheKey() {
		return REQUEST_NAME;
	}

	@Override
	public Object parse(String result) throws ApiException {
		return parseCarList(result);
	}

	@Override
	public Object request(boolean postParams, boolean cacheEnable) throws ApiException {
		return fetchCarList(postParams, cacheEnable);
	}
}
