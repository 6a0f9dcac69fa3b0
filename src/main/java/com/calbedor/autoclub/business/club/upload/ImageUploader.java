/*
 * Uploads one local image of a post as a signed multipart request and, on success, stores the
 * returned address on the entry and saves the draft. upload puts fixed parameters in a TreeMap
 * ordered by the caller's comparator. It signs them with an MD5 over the concatenated keys and
 * values, wrapped in getSignText text, then attaches the file, posts it and parses returncode.
 * Results reach the caller both as the boolean and as Handler messages 4 and 5. One lazily created
 * instance is shared through getInstance.
 */
package com.calbedor.autoclub.business.club.upload;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.data.ServerTimeManager;
import com.calbedor.autoclub.common.database.DraftDao;
import com.calbedor.autoclub.common.request2.ProgressEntity;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.DebugLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
	private static ImageUploader instance = null;
	private String uploadUrl = "https://app.club.example/api/appupload/upimg";

	public static ImageUploader getInstance() {
		if (instance == null) {
			instance = new ImageUploader();
		}
		return instance;
	}

	/**
	 * Returns true only when the server answers code 0. Failures: transport error, a missing local
	 * file or bad JSON sends 4; server rejection sends 4, then 5 with its message.
	 */
	public boolean upload(PublishEntity entry, String timestamp, FileUploader thread, Handler handler, Comparator<String> cmp) {
		boolean result = true;
		HttpClient httpClient = new DefaultHttpClient();
		// Turns off Expect: 100-continue so the body is sent without waiting for an interim reply
		// from the server.
		httpClient.getParams().setParameter("http.protocol.expect-continue", false);
		HttpContext httpContext = new BasicHttpContext();
		HttpPost post = new HttpPost(uploadUrl);
		post.setHeader("User-Agent", UserAgentConfig.USER_AGENT_TAB);
		String data = "";
		try {
			ProgressEntity reqEntity = new ProgressEntity(new UploadProgressListener(this));
			// The signature depends on iteration order, so cmp decides it: with entries a=1 then
			// b=2, the signed text is S + "a1b2" + S, where S is the getSignText value.
			Map<String, String> parameters = new TreeMap<String, String>(cmp);
			parameters.put("_timestamp", ServerTimeManager.getInstance().getServerTimestamp("clubapp"));
			parameters.put("autohomeua", UserAgentConfig.USER_AGENT_TAB);
			parameters.put("_appid", "clubapp");
			parameters.put("album_id", "0");
			parameters.put("uc_ticket", MyApplication.getInstance2().getOwnerInfo().getKey());
			parameters.put("_v", MyApplication.getInstance2().getVersionName());
			parameters.put("_autohomeua", UserAgentConfig.USER_AGENT_TAB);
			parameters.put("_random", UUID.randomUUID().toString());
			// 签名：密钥 + 按序拼接的键值 + 密钥
			StringBuilder signsb = new StringBuilder();
			signsb.append(StorageState.getSignText());
			// Every parameter, uc_ticket included, is added as a text part and appended as key
			// then value to the signed text.
			for (Map.Entry<String, String> parameterEntry : parameters.entrySet()) {
				if (parameterEntry.getKey().equals("uc_ticket")) {
					signsb.append(parameterEntry.getKey());
					signsb.append(parameterEntry.getValue());
					reqEntity.addPart(parameterEntry.getKey(), new StringBody(parameterEntry.getValue()));
				} else {
					reqEntity.addPart(parameterEntry.getKey(), new StringBody(parameterEntry.getValue()));
					signsb.append(parameterEntry.getKey());
					signsb.append(parameterEntry.getValue());
				}
			}
			signsb.append(StorageState.getSignText());
			// The upper-cased digest is sent as _sign, which is not itself part of the signed
			// text.
			String sign = CryptoUtils.md5(signsb.toString()).toUpperCase();
			reqEntity.addPart("_sign", new StringBody(sign));
			String image = entry.getImage();
			// An empty path, a literal "null" or an http/https address adds no file part, but the
			// request is still sent with the signed fields only.
			if (image != null && !image.equals("") && !image.equals("null")) {
				// 已是网络地址的图片不再上传
				if (image.startsWith("http:") || image.startsWith("https:")) {
				} else {
					File file = new File(entry.getImage());
					if (file != null && file.exists()) {
						// The file is always sent under upimg with a fixed image/jpeg type.
						reqEntity.addPart("upimg", new FileBody(new File(entry.getImage()), "image/jpeg"));
					} else {
						// A missing local file sends 4 and returns false before any request is sent.
						handler.sendEmptyMessage(4);
						return false;
					}
				}
			}
			post.setEntity(reqEntity);
			HttpResponse response = httpClient.execute(post, httpContext);
			HttpEntity httpentity = response.getEntity();
			// The status code is not checked, so a body that is not JSON ends in the JSONException
			// branch below.
			data = EntityUtils.toString(httpentity);
		} catch (Exception e) {
			result = false;
			handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			// Releases the per-call client whether the request succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		String returnImageUrl = "";
		if (result) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(data);
				int code = jsonObject.getInt("returncode");
				String message = jsonObject.getString("message");
				if (code == 0) {
					result = true;
					JSONObject returnResult = jsonObject.getJSONObject("result");
					String url = returnResult.getString("url");
					// Inserts 500_ before the last path segment, so .../a/b.jpg becomes
					// .../a/500_b.jpg. A url with no slash gives index -1, an empty base and 500_
					// plus the whole url.
					int index = url.lastIndexOf("/");
					String urlBase = url.substring(0, index + 1);
					String urlSuffix = url.substring(index + 1, url.length());
					returnImageUrl = returnImageUrl + urlBase + "500_" + urlSuffix;
					entry.setReturnUrl(returnImageUrl);
					DraftDao draftDao = DraftDao.getInstance();
					Gson gson = new Gson();
					try {
						// The entry was just changed, so the whole image-and-text list is
						// serialised and written back to the draft. A JsonParseException here is
						// only logged and leaves the result true.
						String itemsListString = gson.toJson(thread.getImageAndTextList());
						draftDao.updateDraftContent(thread.getDraftId(), itemsListString, MyApplication.getInstance2().getOwnerInfo().getUserId());
					} catch (JsonParseException e) {
						e.printStackTrace();
					}
				} else {
					result = false;
					handler.sendEmptyMessage(4);
					Message msg = new Message();
					msg.what = 5;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// A JSON failure sends 4 and returns false.
				DebugLog.errorWithTag("UploadJobManager", "上传图片解析JSON失败");
				result = false;
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}
		return result;
	}

}
