/*
 * Publishes a reply to a topic. publish renders a FileUploader's items into HTML-like content,
 * then puts account, device and video fields in a TreeMap ordered by the comparator. It signs the
 * fields as ImageUploader does and posts them as a URL-encoded form. Image and video items appear
 * only once they carry a return url, so their uploads must have run first. It returns the new
 * reply id or -1, and reports through the Handler: 4 on any failure, 5 with the server message on
 * rejection, 6 with the raw body on success.
 */
package com.calbedor.autoclub.business.club.upload;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConfig;
import com.calbedor.autoclub.common.security.StorageState;
import com.calbedor.autoclub.common.util.CryptoUtils;
import com.calbedor.autoclub.common.util.DebugLog;
import com.calbedor.autoclub.common.util.DeviceUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyPublisher {
	private static ReplyPublisher instance = null;
	private String replyUrl = "https://app.club.example/api/appreply/appaddreply";
	/**
	 * Overwritten by each video item during publish, so with several videos only the last one's pk
	 * and upload time reach app_video_log. The value also stays on the shared instance between
	 * calls.
	 */
	private String videoPk;
	private long uploadTime;

	public static ReplyPublisher getInstance() {
		if (instance == null) {
			instance = new ReplyPublisher();
		}
		return instance;
	}

	public int publish(String timestamp, FileUploader thread, Handler handler, Comparator<String> cmp) {
		int resultreplyid = -1;
		OwnerEntity ownerEntity = MyApplication.getInstance2().getOwnerInfo();
		Map<String, String> submitMap = new TreeMap<String, String>(cmp);
		submitMap.put("uc_ticket", ownerEntity.getKey());
		submitMap.put("bbsid", thread.getBbsId());
		submitMap.put("topicid", thread.getTopicId());
		submitMap.put("targetreplyid", thread.getTargetreplyid()); // 可能存在回复楼主时
		submitMap.put("lbs", thread.getLocationinfo());
		StringBuilder contentSB = new StringBuilder();
		boolean has_video = false; // 是否有视频
		for (int i = 0; i < thread.getImageAndTextList().size(); i++) {
			PublishEntity entry = thread.getImageAndTextList().get(i);
			// An entry whose return url is null or empty is left out of the markup entirely,
			// caption included.
			if (entry.getReturnUrl() != null && !entry.getReturnUrl().equals("")) {
				if (entry.getType() == PublishEntity.IMAGE_TEXT) {
					contentSB.append("<div layer1=\"img-s\"></div>");
					contentSB.append("<img src=\"");
					contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getReturnUrl()));
					// The sizes are written as inline pixels, so width 640 and height 480 give
					// style="width:640px;height:480px".
					contentSB.append("\" style=\"width:").append(entry.getWidth()).append("px;height:").append(entry.getHeight()).append("px\" />");
					contentSB.append("<div layer2=\"desc-s\"></div>");
					contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getContent()));
					contentSB.append("<div layer2=\"desc-e\"></div>");
					contentSB.append("<div layer1=\"img-e\"></div>");
				} else if (entry.getType() == PublishEntity.VIDEO_TEXT) {
					has_video = true;
					videoPk = entry.getVideoPk();
					uploadTime = entry.getUploadtime();
					contentSB.append("<div layer1=\"video-s\"></div>");
					// v_del is always 0 and v_pic always empty; pk, sp and src go through
					// emptyIfBlank.
					contentSB.append("<div name=\"clubvideo\"").append(" v_pk=\"").append(UploadJobManager.getInstance().emptyIfBlank(entry.getVideoPk())).append("\"")
					.append(" v_del=\"").append("0").append("\"").append(" v_w=\"")
					.append(entry.getWidth()).append("\"").append(" v_h=\"").append(entry.getHeight()).append("\"")
					.append(" v_sp=\"").append(UploadJobManager.getInstance().emptyIfBlank(entry.getVideoSp())).append("\"").append(" v_src=\"")
					.append(UploadJobManager.getInstance().emptyIfBlank(entry.getReturnUrl())).append("\"").append(" v_pic=\"").append("\"></div>");
					contentSB.append("<div layer2=\"desc-s\"></div>");
					contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getContent()));
					contentSB.append("<div layer2=\"desc-e\"></div>");
					contentSB.append("<div layer1=\"video-e\"></div>");
				}
			}
			// 判断内容不为空的情况下才发文字，避免回复贴出现添加空行的段落
			if (entry.getContent() != null && !entry.getContent().trim().equals("") && entry.getType() == PublishEntity.ONLY_TEXT) {
				contentSB.append("<div layer1=\"text-s\">").append("</div>");
				contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getContent()));
				contentSB.append("<div layer1=\"text-e\"></div>");
			}
		}
		String app_video_log;
		if (has_video) { // 有视频
			StringBuilder sb = new StringBuilder();
			// For example, pk p1 and upload time 1500 give pk=p1&upload_time=1500.
			sb.append("pk=").append(videoPk).append("&upload_time=").append(uploadTime);
			app_video_log = sb.toString();
			DebugLog.debugWithTag("ROBIN", "app_video_log : " + app_video_log);
			submitMap.put("app_video_log", app_video_log); // app上传到发帖服务器的视频内容相关
			submitMap.put("has_video", "1");
		} else {
			submitMap.put("has_video", "0");
		}

		submitMap.put("netmode", DeviceUtils.getNetMode()); // 网络环境
		submitMap.put("content", contentSB.toString());
		submitMap.put("imei", DeviceUtils.getImei());
		submitMap.put("autohomeua", UserAgentConfig.USER_AGENT_TAB);
		// 系统默认增加的参数
		submitMap.put("_timestamp", timestamp);
		submitMap.put("_appid", "clubapp");
		submitMap.put("_v", MyApplication.getInstance2().getVersionName());
		submitMap.put("_autohomeua", UserAgentConfig.USER_AGENT_TAB);
		submitMap.put("_random", UUID.randomUUID().toString());
		HttpPost postEntry = new HttpPost(replyUrl);
		HttpClient httpClient = new DefaultHttpClient();
		Message msg;
		try {
			// 签名：密钥 + 按序拼接的键值 + 密钥
			StringBuilder signsb = new StringBuilder();
			signsb.append(StorageState.getSignText());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each pair goes into the form and into the signed text in map order; _sign is added
			// after the loop and so is not part of what it signs.
			for (Map.Entry<String, String> entry : submitMap.entrySet()) {
				signsb.append(entry.getKey());
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				signsb.append(entry.getValue());
			}
			signsb.append(StorageState.getSignText());
			String sign = CryptoUtils.md5(signsb.toString()).toUpperCase();
			nameValuePairs.add(new BasicNameValuePair("_sign", sign));
			// UTF-8 encoding keeps non-ASCII content and captions intact in the form body.
			postEntry.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
			postEntry.setHeader("User-Agent", UserAgentConfig.USER_AGENT_TAB);
			httpClient.getParams().setParameter("http.protocol.expect-continue", false);
			HttpResponse response = httpClient.execute(postEntry);
			// A non-200 status returns -1 and sends 4.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpentity = response.getEntity();
				String data = EntityUtils.toString(httpentity);
				DebugLog.debugWithTag("ROBIN", "回帖返回结果:" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int returncode = jsonObject.getInt("returncode");
					// A nonzero returncode sends 4, then 5 with the server message, and returns
					// -1.
					if (returncode != 0) {
						handler.sendEmptyMessage(4);
						String message = jsonObject.getString("message");
						msg = new Message();
						msg.what = 5;
						msg.obj = message;
						handler.sendMessage(msg);
						return -1;
					}
					// A missing result or replyid throws JSONException, which is handled below as
					// a failure.
					resultreplyid = jsonObject.getJSONObject("result").getInt("replyid");
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
					return -1;
				}

				// 6 carries the whole raw response body and is sent only after the reply id was
				// read.
				msg = Message.obtain();
				msg.what = 6;
				msg.obj = data;
				handler.sendMessage(msg);

			} else {
				handler.sendEmptyMessage(4);
				return -1;
			}
		} catch (ClientProtocolException e) {
			// This branch does not return early; it falls through to the final return with
			// resultreplyid still -1.
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		} catch (IOException e) {
			handler.sendEmptyMessage(4);
			e.printStackTrace();
			return -1;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultreplyid; // replyId
	}
}
