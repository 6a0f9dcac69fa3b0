/*
 * Builds and parses the request that asks the server to create and send a verification code to a
 * mobile number. The constructor stores the number, country code and type. createParams turns them
 * into form pairs with a fixed endpoint, and parse, through parseResult, maps the reply's return
 * code and error message into a CommonResultEntity.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.BaseRequest;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsVerificationCodeRequest extends BaseRequest
{

    private String mobile;
    private int countryCode;
    private int type;

    @Override
    public Object parse(String result) throws ApiException
    {
        return parseResult(result);
    }

    public SmsVerificationCodeRequest(Context context, String mobile, int countryCode, int type,
            RequestCallback requestCallBack)
    {
        super(context, requestCallBack);
        this.mobile = mobile;
        this.countryCode = countryCode;
        this.type = type;
    }

    @Override
    public RequestParams createParams() throws ApiException
    {

        RequestParams params = new RequestParams();
        List<NameValuePair> valuePairs = new LinkedList<NameValuePair>();

        // The country code picks one of three encodings: 0 sends countrycode as an empty string,
        // 86 omits the key, and any other value sends its decimal text, so 852 becomes "852".
        if (countryCode == 0)
        {
            valuePairs.add(new BasicNameValuePair("countrycode", ""));
        }
        else if (countryCode == 86)
        {
            // 86: countrycode is left out
        }
        else
        {
            valuePairs.add(new BasicNameValuePair("countrycode", countryCode + ""));
        }
        valuePairs.add(new BasicNameValuePair("type", type + ""));
        valuePairs.add(new BasicNameValuePair("mobile", mobile));
        valuePairs.add(new BasicNameValuePair("autohomeua", UserAgentConfig.USER_AGENT_TAB));
        params.setTimeout(Long.parseLong(ServerTimeManager.getInstance().getServerTimestamp("clubapp")));
        params.setLocal(true);
        params.setParams(valuePairs);
        String url = "http://app.service.example/api/applogin/makeandsendcode";
        params.setBaseUrl(url);
        return params;
    }

    @Override
    public String getCacheKey()
    {
        // Fixed key shared by every instance, whatever the mobile number or type.
        return "SMSVerificationCodeRequest";
    }

    public CommonResultEntity parseResult(String result) throws ApiException
    {
        CommonResultEntity commonResultEntity = new CommonResultEntity();

        try
        {
            // Appending "" turns a null body into the text "null", which JSONObject rejects, so a
            // missing body also ends in ApiException -20002.
            JSONObject o = new JSONObject(result + "");
            int returnCode = Integer.parseInt(o.getString("returncode"));
            commonResultEntity.setReturnCode(returnCode);

            // The message is read only for non-zero codes, so on success it keeps the entity's
            // default. A failing reply that lacks message throws JSONException.
            if (returnCode != 0)
            {
                commonResultEntity.setMessage(o.getString("message"));
            }

        }
        catch (JSONException e)
        {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return commonResultEntity;
    }

}
