/*
 * Uploads a local image with signed multipart form fields, using a blocking Apache HttpClient
 * POST, and returns the response body as a string. Five parameters are kept in a TreeMap ordered
 * by keyComparator. That same order drives both the form parts and the text fed to an upper-case
 * MD5, which becomes the _sign part. The file part is added only for a local path that exists. Any
 * exception leaves the result empty, and the connection manager is shut down on every exit path.
 */
package com.calbedor.autoclub.common.data;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.http.UploadMultipartEntity;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.CryptoUtils;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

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

/**
 * 图片上传
 *
 */
public class ImageUploader {
    private String uploadUrl = "http://app.club.calbedor.com.cn/api/appupload/uporiginalimg";
    private static ImageUploader instance = null;

    /**
     * Orders parameter keys char by char. For example, _random sorts before _v since 'r' comes
     * before 'v', and that order fixes the signed text.
     */
    private Comparator<String> keyComparator = new ParamKeyComparator(this);
    public static ImageUploader getInstance() {
        if(instance == null){
            instance = new ImageUploader();
        }
        return instance;
    }

    public String uploadImage(String url) {
        String result = "";
        HttpClient httpClient = new DefaultHttpClient();
        // Turns off the Expect: 100-continue handshake, so the body is sent without waiting for an
        // interim response.
        httpClient.getParams().setParameter("http.protocol.expect-continue",
                false);
        HttpContext httpcontext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(uploadUrl);
        httpPost.setHeader("User-Agent", UserAgentConfig.USER_AGENT_TAB);
        try {
            UploadMultipartEntity multipartEntity = new UploadMultipartEntity(new UploadListener(this));
            Map<String, String> params = new TreeMap<String, String>(keyComparator);
            params.put("_timestamp",ServerTimeManager.getInstance().getServerTimestamp("clubapp"));
            params.put("_appid","clubapp");
            params.put("_v",MyApplication.getInstance2().getVersionName());
            params.put("_autohomeua",UserAgentConfig.USER_AGENT_TAB);
            params.put("_random", UUID.randomUUID().toString());
            StringBuilder signSb = new StringBuilder();
            // The sign text wraps the key/value concatenation on both sides, as in text +
            // "_appidclubapp" + ... + text, before hashing.
            signSb.append(StorageState.getSignText());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                signSb.append(entry.getKey()).append(entry.getValue());
            }
            signSb.append(StorageState.getSignText());
            String sign = CryptoUtils.md5(signSb.toString()).toUpperCase();
            multipartEntity.addPart("_sign", new StringBody(sign));
            // Null, empty or the literal "null" skip the file part but still post the signed
            // fields. A value starting with "http:" is skipped in the same way. The length check
            // keeps substring(0, 5) in range.
            if (url != null && !url.equals("") && !url.equals("null")) {
                if (url.length() > 4 && url.substring(0, 5).equals("http:")) {
                    // remote addresses are not attached as a file
                } else {
                    File file = new File(url);
                    if(!(file != null && file.exists())){
                        // A missing local file returns an empty string without sending anything.
                        // The finally block still shuts down the client.
                        return "";
                    }
                    multipartEntity.addPart("upimg", new FileBody(
                            new File(url), "image/jpeg"));
                }
            }
            httpPost.setEntity(multipartEntity);
            HttpResponse resp = httpClient.execute(httpPost, httpcontext);
            HttpEntity resEntity = resp.getEntity();
            result = EntityUtils.toString(resEntity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

}
