/*
 * Reports a points operation for the logged-in user and reads back the points and oil totals.
 * createParams sends the owner's ticket with the type id and object id strings. parse hands the
 * reply to parseIntegration, which fills a UserIntegrationEntity.
 */
package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.UserIntegrationEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;
import com.calbedor.autoclub.common.util.DebugLog;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserIntegrationRequest extends BaseRequest {

    private String typeId;
    private String objectId;
    
    /**
     * In this class, TAG is used only as the log tag in parseIntegration.
     */
    static final String TAG = "PublishCommmentRequest";
    
    public UserIntegrationRequest(Context ctx,String typeId,String objectId, RequestCallback rc) {
        super(ctx, rc);
        this.typeId = typeId;
        this.objectId = objectId;
    }

    /**
     * 积分操作 参数列表
     */
    @Override
    public RequestParams createParams() throws ApiException {
        RequestParams params = new RequestParams();
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        // The ticket is read from the owner info when params are built.
        paramsList.add(new BasicNameValuePair("uc_ticket", MyApplication.getInstance2()
                .getOwnerInfo().getKey()));
        paramsList.add(new BasicNameValuePair("typeid", typeId));
        paramsList.add(new BasicNameValuePair("objectid", objectId));

        params.setParams(paramsList);
        String url = "http://sjz.app.club.carportal.example/web/appuser/GetIntegralOperation";
        params.setBaseUrl(url);
        return params;
    }

    @Override
    public String getCacheKey() {
        // The key is fixed, so every points request shares it whatever its type or object id.
        return "UserIntegrationRequest";
    }

    @Override
    public Object parse(String jsonData) throws ApiException {
        return parseIntegration(jsonData);
    }
    
    
    /**
     *  操作成功后 result 含 integral、currentintegral、homeoil、currentHomeoil
     */
    public UserIntegrationEntity parseIntegration(String result) throws ApiException{
        // The whole raw reply is logged at error level under TAG on every parse.
        DebugLog.errorWithTag(TAG, result);
        UserIntegrationEntity resultEntity = new UserIntegrationEntity();
        try {
            JSONObject json = new JSONObject(result);
            // returncode is parsed from text, and a non-numeric value throws an unwrapped
            // NumberFormatException. A non-zero code is returned inside the entity with the
            // server's message rather than thrown.
            int returnCode = Integer.parseInt(json.getString("returncode"));
            resultEntity.setReturncode(returnCode);
            if (returnCode != 0) {
                resultEntity.setMessage(json.getString("message"));
            } else {
                JSONObject jresult = json.getJSONObject("result");
                // currentintegral goes to totalintegration, integral to integration,
                // currentHomeoil to totailHomeoil and homeoil to homeoil. Any missing key fails
                // the whole parse as -20002.
                resultEntity.setTotalintegration(jresult.getInt("currentintegral"));
                resultEntity.setIntegration(jresult.getInt("integral"));
                
                resultEntity.setTotailHomeoil(jresult.getInt("currentHomeoil"));
                resultEntity.setHomeoil(jresult.getInt("homeoil"));
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return resultEntity;
    }
}
