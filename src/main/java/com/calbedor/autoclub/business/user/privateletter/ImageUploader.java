/*
 * Uploads one photo as a signed multipart POST to the private letter image endpoint. upload stores
 * the listener and starts an ImageUploadAsyncTask. That task calls sendUpload on a background
 * thread and reads imagePath and listener back from this object. sendUpload builds the form
 * fields, signs them, attaches the local file and returns the raw reply text, or an empty string
 * when anything fails.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.ProgressEntity;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 拍照上传图片逻辑.
 * 
 */
public class ImageUploader {
    
    String imagePath;
    /**
     * The task reads this field only when it finishes, so calling upload again before then sends
     * the earlier result to the newer listener.
     */
    UploadListener listener;
    private String uploadUrl = "http://i.api.motorclub.example/api/privateletter/PrivateLetterFastUpImgs";
    
    /**
     * 拍照上传.
     * @param imagePath 图片加载地址
     */
    public ImageUploader(String imagePath) {
        this.imagePath = imagePath;
    }
    
    /**
     * 进行拍照上传.
     * @param listener 回调接口
     */
    public void upload(UploadListener listener) {
        this.listener = listener;
        new ImageUploadAsyncTask(this).execute();
    }
    
    /**
     * 上传进行发送.
     * @param url 图片路径
     * @return String 服务器返回的内容，失败时为空串
     */
    String sendUpload(String url) {
        // Each call builds a new client, and the finally block shuts down its connection manager
        // on every path, including the early empty return.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(uploadUrl);
        httpPost.setHeader("User-Agent", UserAgentConstants.USER_AGENT_TABBED);
        String responseString = "";
        try {
            ProgressEntity entity = new ProgressEntity(new UploadProgressListener(this));
            // A TreeMap keeps the fields sorted by key, which fixes the order they are signed in:
            // _appid, _timestamp, authorization, ext, userId, because '_' sorts before lowercase
            // letters.
            Map<String, String> params = new TreeMap<String, String>();
            params.put("authorization", MyApplication.getInstance().getOwner().getPcpopclub());
            
            // This is the text after the last dot, so "/sdcard/p/a.jpg" gives "jpg"; with no dot,
            // lastIndexOf returns -1 and the whole path is sent.
            params.put("ext", url.substring(url.lastIndexOf(".") + 1));
            params.put("userId", "" + MyApplication.getInstance().getOwner().getUserId());

            params.put("_appid", "YOUR_APP_ID");
            params.put("_timestamp", "" + Long.parseLong(ServerTimeHelper.getInstance().fetchServerTime("app")));
            StringBuilder paramsSb = new StringBuilder();
            // The signed string is the cached text, then each key followed directly by its value,
            // then the cached text again; its upper-cased MD5 is sent as _sign.
            paramsSb.append(AppStateHelper.getCachedText());
            
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("uc_ticket")) {
                    paramsSb.append(entry.getKey()).append(entry.getValue());
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                } else {
                    entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
                    paramsSb.append(entry.getKey()).append(entry.getValue());
                }
            }
            paramsSb.append(AppStateHelper.getCachedText());
            entity.addPart("_sign", new StringBody(CryptoUtil.md5Utf8(paramsSb.toString()).toUpperCase()));
            // 仅本地文件路径才附带图片
            if (url != null && !url.equals("") && !url.equals("null") && (url.length() <= 4 || !url.substring(0, 5).equals("http:"))) {
                File file = new File(url);
                if (file != null && file.exists()) {
                    entity.addPart("image", new FileBody(new File(url), "image/jpeg"));
                } else {
                    // A local path with no file on disk ends the upload with an empty reply, which
                    // the task reports as a failure.
                    return "";
                }
            }
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            responseString = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return responseString;
        
    }
    
    /**
     * 图片上传结果的回调接口.
     * 
     */
    public static interface UploadListener {
        void onFailure();
        
        void onSuccess(PrivateLetterUploadImageEntity result);
    }
    
}
