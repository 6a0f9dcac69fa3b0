/*
 * Fetches one page of activities for a member and turns the JSON reply into a CommonPageEntity.
 * buildRequest supplies the path, the paging and filter parameters and a server timestamp, and it
 * always forces a refresh. parseResponse hands the body to parseActivities. That method returns
 * null when returncode is not "0", when any paging number is zero or missing, or when the JSON
 * cannot be parsed.
 */
package com.calbedor.autoclub.business.discovery.request;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.autoclub.business.discovery.bean.ActivityEntity;
import com.calbedor.autoclub.common.bean.CommonPageEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.BaseNetRequest;
import com.calbedor.autoclub.common.request2.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesRequest extends BaseNetRequest {

    private static final String TAG = "ActivityListRequest";
    private int memberId;
    private int pageIndex;
    private int pageSize;
    private String filter;

    @Override
    public Object parseResponse(String response) throws ApiException {
        return parseActivities(response);
    }

    public ActivitiesRequest(Context context, int memberId, int pageIndex, int pageSize, String filter) {
        super(context, null);
        this.memberId = memberId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    public CommonPageEntity<ActivityEntity> parseActivities(String jstr) throws ApiException {
        try {
            JSONObject json = new JSONObject(jstr);
            // getString throws if returncode is missing; the catch below turns that into a null
            // result.
            String rCode = json.getString("returncode");
            if (rCode.equals("0")) {
                JSONObject resultJson = json.optJSONObject("result");
                final int page_index = resultJson.optInt("pageindex");// 页码
                final int page_count = resultJson.optInt("pagecount");// 总页数
                final int row_count = resultJson.optInt("rowcount");// 行数
                // optInt yields 0 for a missing key, so all three values must be present and
                // non-zero. A reply with pageindex 1, pagecount 1 and rowcount 0 therefore returns
                // null rather than an empty page.
                if (page_index != 0 && page_count != 0 && row_count != 0) {
                    CommonPageEntity<ActivityEntity> pageList = new CommonPageEntity<>();
                    pageList.setPageIndex(page_index);
                    pageList.setPageCount(page_count);
                    pageList.setRowCount(row_count);
                    JSONArray activityJson = resultJson.optJSONArray("list");
                    List<ActivityEntity> list = new ArrayList<>();
                    if (activityJson != null) {
                        // Each array slot goes through parseActivity; optJSONObject gives null for
                        // entries that are not objects.
                        for (int i = 0; i < activityJson.length(); i++) {
                            JSONObject entity = activityJson.optJSONObject(i);
                            ActivityEntity c = parseActivity(entity);
                            list.add(c);
                        }
                    }
                    // The cast holds because list is created as an ArrayList above.
                    pageList.setList((ArrayList<ActivityEntity>) list);
                    return pageList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ActivityEntity parseActivity(JSONObject json) {
        ActivityEntity entity = new ActivityEntity();
        return entity;
    }

    @Override
    public RequestParams buildRequest() throws ApiException {
        RequestParams requestParams = new RequestParams();
        String url = "http://www.xuyaotihuan.com";
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Numbers are sent as decimal strings. The filter is added only when non-empty, so a null
        // or "" filter omits the parameter.
        params.add(new BasicNameValuePair("memberid", memberId + ""));
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        params.add(new BasicNameValuePair("pagesize", pageSize + ""));
        if (!TextUtils.isEmpty(filter)) {
            params.add(new BasicNameValuePair("filter", filter));
        }
        requestParams.setParams(params);
        requestParams.setPath(url);
        // The server time string for "clubapp" must be all digits, or Long.parseLong throws
        // NumberFormatException.
        requestParams.setTimestamp(Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("clubapp")));
        requestParams.setForceRefresh(true);
        return requestParams;
    }

    @Override
    public String getCacheKey() {
        // The key is a constant, so every instance shares one cache key whatever its member, page
        // or filter.
        return TAG;
    }
}
