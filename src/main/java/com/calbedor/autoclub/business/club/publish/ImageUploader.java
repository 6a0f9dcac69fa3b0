/*
 * Uploads the image of one PublishEntity as a signed multipart POST, and on a zero return code
 * stores a derived URL on the entity and saves the draft. Parameters sit in a TreeMap ordered by
 * the caller's comparator, and that order fixes the sign string. A request exception sends message
 * 4 to the caller's Handler, and a non-zero return code sends 4 and then 5 with the server's text.
 * The result is true only when the request ran and the JSON reported code 0.
 */
package com.calbedor.autoclub.business.club.publish;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.database.RoughDraftDao;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.image.LogUtils;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.request.ServerTimeHelper;
import com.calbedor.autoclub.common.request2.ProgressEntity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传图片
 *
 */
public class ImageUploader {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ImageUploader instance = null;
	private String uploadUrl = "http://api.forum.example/api/appupload/upimg";

	public static ImageUploader getInstance() {
		if (null == instance) {
			instance = new ImageUploader();
		}
		return instance;
	}

	/**
	 * 图片上传
	 * 
	 * @return true 上传成功否则失败
	 */
	public  boolean uploadImage(PublishEntity imageAndtext, String timestamp,FileUploader post,Handler handler,Comparator<String> cmp) {
		// 标记是否上传成功
		boolean isSuccess = false;
		// image location url
		String imageUrlAddress = "";
		String strResult;
		HttpClient httpClient = new DefaultHttpClient();
		// 添加参数
		httpClient.getParams().setParameter("http.protocol.expect-continue",false);

		HttpContext httpContext = new BasicHttpContext();
		
		// HttpPost 对象
		HttpPost httpPost = new HttpPost(uploadUrl);
		// 添加http头信息
		httpPost.setHeader("User-Agent", UserAgentConstants.USER_AGENT_TABBED);
		StringBuilder builder = new StringBuilder();
		try {
			ProgressEntity mutipartEntity = new ProgressEntity(new UploadProgressListener(this));

			// The sign string follows this map's iteration order, so a different cmp gives a
			// different signature.
			Map<String, String> params = new TreeMap<String, String>(cmp);
			params.put("_timestamp", ServerTimeHelper.getInstance().fetchServerTime("YOUR_APP_ID"));
			// ua
			params.put("autohomeua", UserAgentConstants.USER_AGENT_TABBED);
			// app标识
			params.put("_appid", "YOUR_APP_ID");

			params.put("album_id", "0");
			// 用户ticket标识信息
			params.put("uc_ticket",MyApplication.getInstance().getOwner().getKey());
			// app版本
			params.put("_v",MyApplication.getInstance().getVersionName());
			// UA
			params.put("_autohomeua",UserAgentConstants.USER_AGENT_TABBED);
			// 随机串
			params.put("_random", UUID.randomUUID().toString());		 
			// The sign string is the sign key, then each key followed by its value, then the sign
			// key again; with entries a=1, b=2 and key K it reads Ka1b2K.
			builder.append(AppStateHelper.getSignKey());

			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey().equals("uc_ticket")) {
					mutipartEntity.a(entry.getKey(), new a.a.a.a.a.a.g(entry.getValue()));
					builder.append(entry.getKey());
					builder.append(entry.getValue());
				} else {
					mutipartEntity.a(entry.getKey(),new a.a.a.a.a.a.g(entry.getValue()));
					builder.append(entry.getKey());
					builder.append(entry.getValue());
				}
			}
			builder.append(AppStateHelper.getSignKey());
			// MD5 over the UTF-8 string, uppercased; _sign is added after the loop, so it is not
			// part of what it signs.
			String sign = CryptoUtil.md5Utf8(builder.toString()).toUpperCase();
			mutipartEntity.a("_sign", new a.a.a.a.a.a.g(sign.toString()));
			// 图片文件参数
			imageUrlAddress = imageAndtext.getImage();
			if(imageUrlAddress != null && !imageUrlAddress.equals("") && !imageUrlAddress.equals("null")){
				if(imageUrlAddress.length()<=4 || !imageUrlAddress.substring(0, 5).equals("http:")){
					File f = new File(imageUrlAddress);					
					if(f!=null && f.exists()){
						a.a.a.a.a.a.e fbody = new a.a.a.a.a.a.e(new File(imageUrlAddress),
								"image/jpeg");
						mutipartEntity.a("upimg", fbody);
					}else{
						// A missing local file ends the call with false and sends no Handler
						// message; finally still shuts the client down.
						isSuccess = false;
						return isSuccess;
					}
				}
			}
			httpPost.setEntity(mutipartEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			strResult = EntityUtils.toString(httpResponse.getEntity());
			// Set for any response, whatever its HTTP status; the body is judged below by
			// returncode.
			isSuccess = true;//表示请求和响应都成功,接下来判断内部返回信息结果
		} catch (Exception exception) {
			isSuccess = false;
			handler.sendEmptyMessage(4);
			exception.printStackTrace();
			strResult = "";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		if (isSuccess) {
			int rc = 0;
			String errMsg = "";
			try {
				JSONObject jobj = new JSONObject(strResult);	
				rc = jobj.getInt("returncode");
				errMsg = jobj.getString("message");
				if(rc == 0){
					JSONObject jobjt = jobj.getJSONObject("result");
					String oldUrl = jobjt.getString("url");
					int spi = oldUrl.lastIndexOf("/");
					String prefix_addrs = oldUrl.substring(0, spi+1);
					String name = oldUrl.substring(spi+1, oldUrl.length());
					StringBuilder bdr = new StringBuilder(prefix_addrs);
					bdr.append("500_");
					bdr.append(name);					
					imageAndtext.setReturnUrl(bdr.toString());
					RoughDraftDao dao = RoughDraftDao.getInstance();
					Gson gson = new Gson();
					try {
						// The list is serialized after setReturnUrl, so if this entity is in the
						// post's list, the draft saved under the draft id and user id records the
						// new URL; a failure here leaves isSuccess true.
						String json = gson.toJson(post.getImageAndTextList());
						// 按草稿编号保存图文列表到草稿箱
						dao.saveTopicDraft(post.getDraftId(),json,MyApplication.getInstance().getOwner().getUserId());
					} catch (JsonParseException e) {
						e.printStackTrace();
					}					
				}else{
					isSuccess = false;
					handler.sendEmptyMessage(4);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = errMsg;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// Unparsable JSON or a missing field returns false without any Handler message.
				isSuccess = false;
				LogUtils.error("UploadJobManager", "上传图片解析JSON失败");
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	

}
