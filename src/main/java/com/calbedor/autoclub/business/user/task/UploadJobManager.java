/*
 * Posts a multipart request that updates a user's header image. It builds signed form fields from
 * the current owner, may attach a local JPEG, sends the request with Apache HttpClient and reads
 * the JSON reply. A call returns true only when the exchange completes and the reply's returncode
 * is 0. Each call creates and shuts down its own client; the shared state is the lazily created
 * singleton and the fixed upload URL.
 */
package com.calbedor.autoclub.business.user.task;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.ProgressEntity;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadJobManager {

    private String uploadUrl = "https://user.api.example/api/UserApi/UpdateUserHeader";

    private static UploadJobManager instance = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static UploadJobManager getInstance() {
        if (instance == null) {
            instance = new UploadJobManager();
        }
        return instance;
    }

    /**
     * 上传用户头像
     */

    public boolean uploadHeader(String localPath, final Comparator<String> mapSort) {

        boolean pbStatus;
        HttpClient httpClient;
        HttpContext localContext;
        HttpPost httpPost;
        HttpResponse response;
        HttpEntity resEntity;
        String result = "";

        httpClient = new DefaultHttpClient();
        // Turns off the Expect: 100-continue handshake, so the multipart body goes out with the
        // request without waiting for an interim reply.
        httpClient.getParams().setParameter("http.protocol.expect-continue", false);
        localContext = new BasicHttpContext();
        httpPost = new HttpPost(uploadUrl);

        httpPost.setHeader("User-Agent", UserAgentConstants.USER_AGENT_TABBED);
        try {

            // The listener's callbacks are all empty, so no upload progress is reported.
            ProgressEntity multipartEntity = new ProgressEntity(new UploadProgressAdapter(UploadJobManager.this));
            StringBuilder sb = new StringBuilder();
            sb.append(AppStateHelper.getCachedText());
            // TreeMap keeps keys sorted, so the signature text is built in a fixed order: _appid,
            // _timestamp, authorization, userId, because '_' sorts before lowercase letters.
            Map<String, String> paramsMap = new TreeMap<>();
            // A null owner, or a non-numeric server time at the timestamp line, throws inside the
            // try, and the method then returns false.
            paramsMap.put("authorization", MyApplication.getInstance().getOwner().getPcpopclub());
            paramsMap.put("userId", "" + MyApplication.getInstance().getOwner().getUserId());
            paramsMap.put("_appid", "YOUR_APP_ID");
            paramsMap.put("_timestamp", "" + Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
            // Each field is sent as a form part and also appended to the signature text as its key
            // followed directly by its value, with no separators.
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (entry.getKey().equals("uc_ticket")) {
                    sb.append(entry.getKey());
                    sb.append(entry.getValue());
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                } else {
                    multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                    sb.append(entry.getKey());
                    sb.append(entry.getValue());
                }
            }
            // The signature input is the cached text, then the sorted key/value run, then the
            // cached text again. Its UTF-8 MD5 in upper case is sent as _sign; for example, with
            // userId 7 the run ends in "userId7".
            sb.append(AppStateHelper.getCachedText());
            multipartEntity.addPart("_sign",
                    new StringBody(CryptoUtil.md5Utf8(sb.toString()).toUpperCase()));

            // A null, empty or literal "null" path, or an http or https address, sends only the
            // signed fields with no image part.
            if (localPath != null && !localPath.equals("") && !localPath.equals("null")) {

                // 非网络地址时附加本地图片
                if (!localPath.startsWith("http:") && !localPath.startsWith("https:")) {
                    File fmlFile = new File(localPath);
                    if (fmlFile != null && fmlFile.exists()) {
                        multipartEntity.addPart("image", new FileBody(new File(
                                localPath), "image/jpeg"));
                    } else {
                        // A local path whose file does not exist returns false before any request
                        // is sent. The finally block still runs and shuts the client down.
                        return pbStatus = false;
                    }
                }
            }

            httpPost.setEntity(multipartEntity);
            response = httpClient.execute(httpPost, localContext);
            resEntity = response.getEntity();

            result = EntityUtils.toString(resEntity);

            pbStatus = true;

        } catch (Exception e) {
            result = "";
            pbStatus = false;

            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, and releases the connection
            // manager's connections.
            httpClient.getConnectionManager().shutdown();
        }

        // Only a completed exchange whose body was read reaches the JSON check.
        if (pbStatus) {
            try {

                JSONObject jsonObject = new JSONObject(result);

                int resultCode = jsonObject.getInt("returncode");
                // The value is discarded, but a reply without a message key throws JSONException
                // and so counts as a failure.
                jsonObject.getString("message");
                // A reply such as {"returncode":0,"message":"ok"} gives true; any other code gives
                // false.
                if (resultCode == 0) {
                    pbStatus = true;
                } else {
                    pbStatus = false;
                }
            } catch (JSONException e) {
                LogUtils.logError("UploadJobManager", "上传图片解析JSON失败");
                e.printStackTrace();
                pbStatus = false;
            }
        }

        return pbStatus;
    }
}
