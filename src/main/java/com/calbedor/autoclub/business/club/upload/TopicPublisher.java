/*
 * Publishes a new topic. publish renders a FileUploader's items into content markup and puts
 * title, board, location, account, device and video fields in a TreeMap ordered by the comparator.
 * It signs the fields and posts them as a URL-encoded form, as ReplyPublisher does. Unlike the
 * reply path, it emits every item whatever its return url, and adds text items even when they are
 * blank. It returns the new topic id or -1, sending 4 on failure, 5 with the server message on
 * rejection and 7 once the id is read.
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

public class TopicPublisher {
	private static TopicPublisher instance = null;
	private String publishUrl = "https://app.club.example/api/apptopic/appadd";
	/**
	 * Set by each video item during publish, so only the last video's pk and upload time reach
	 * app_video_log; the value stays on the shared instance between calls.
	 */
	private String videoPk;
	private long uploadTime;

	public static TopicPublisher getInstance() {
		if (instance == null) {
			instance = new TopicPublisher();
		}
		return instance;
	}

	public int publish(String timestamp, FileUploader thread, Handler handler, Comparator<String> cmp) {
		int resultcode = -1;
		OwnerEntity ownerEntity = MyApplication.getInstance2().getOwnerInfo();
		Map<String, String> submitMap = new TreeMap<String, String>(cmp);
		submitMap.put("uc_ticket", ownerEntity.getKey());
		submitMap.put("bbsid", thread.getBbsId());
		submitMap.put("title", thread.getTitle());
		submitMap.put("lbs", thread.getLocationinfo());
		StringBuilder contentSB = new StringBuilder();
		boolean has_video = false; // 是否有视频
		for (int i = 0; i < thread.getImageAndTextList().size(); i++) {
			PublishEntity entry = thread.getImageAndTextList().get(i);
			// Text is not checked for blankness here, so an empty text item still adds its text-s
			// and text-e markers.
			if (entry.getType() == PublishEntity.ONLY_TEXT) {
				contentSB.append("<div layer1=\"text-s\">").append("</div>");
				contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getContent()));
				contentSB.append("<div layer1=\"text-e\"></div>");
			} else if (entry.getType() == PublishEntity.IMAGE_TEXT) {
				contentSB.append("<div layer1=\"img-s\"></div>");
				contentSB.append("<img src=\"");
				// The return url is not checked first, so an image without one still gets an img
				// tag with whatever emptyIfBlank yields.
				contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getReturnUrl()));
				contentSB.append("\" style=\"width:").append(entry.getWidth()).append("px;height:").append(entry.getHeight()).append("px\" />");
				contentSB.append("<div layer2=\"desc-s\"></div>");
				contentSB.append(UploadJobManager.getInstance().emptyIfBlank(entry.getContent()));
				// Each image block ends with an extra <br/>, which the reply markup does not add.
				contentSB.append("<div layer2=\"desc-e\"></div><div layer1=\"img-e\"></div><br/>");
			} else if (entry.getType() == PublishEntity.VIDEO_TEXT) { // 发帖中的视频内容
				has_video = true;
				videoPk = entry.getVideoPk();
				uploadTime = entry.getUploadtime();
				contentSB.append("<div layer1=\"video-s\"></div>");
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
		DebugLog.debugWithTag("ROBIN", "发帖content : " + contentSB.toString());
		submitMap.put("content", contentSB.toString());
		submitMap.put("imei", DeviceUtils.getImei());
		submitMap.put("autohomeua", UserAgentConfig.USER_AGENT_TAB);
		// Both flags are fixed for every topic: reply_notify_me 1 and informfriends 0.
		submitMap.put("reply_notify_me", "1");
		submitMap.put("informfriends", "0");

		// 系统默认增加的参数
		submitMap.put("_timestamp", timestamp);
		submitMap.put("_appid", "clubapp");
		submitMap.put("_v", MyApplication.getInstance2().getVersionName());
		submitMap.put("_autohomeua", UserAgentConfig.USER_AGENT_TAB);
		submitMap.put("_random", UUID.randomUUID().toString());
		// Insertion order does not matter here; the TreeMap orders all fields by cmp before
		// signing.
		submitMap.put("netmode", DeviceUtils.getNetMode());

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

		HttpPost postEntry = new HttpPost(publishUrl);
		HttpClient httpClient = new DefaultHttpClient();

		try {
			// 签名：密钥 + 按序拼接的键值 + 密钥
			StringBuilder signsb = new StringBuilder();
			signsb.append(StorageState.getSignText());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each pair goes into the form and into the signed text in map order; _sign is
			// appended afterwards and is not itself signed.
			for (Map.Entry<String, String> entry : submitMap.entrySet()) {
				signsb.append(entry.getKey());
				nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				signsb.append(entry.getValue());
			}
			signsb.append(StorageState.getSignText());
			String sign = CryptoUtils.md5(signsb.toString()).toUpperCase();
			nameValuePairs.add(new BasicNameValuePair("_sign", sign));
			// UTF-8 encoding keeps non-ASCII titles and content intact in the form body.
			postEntry.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			postEntry.setHeader("User-Agent", UserAgentConfig.USER_AGENT_TAB);
			httpClient.getParams().setParameter("http.protocol.expect-continue", false);
			HttpResponse response = httpClient.execute(postEntry);
			// A non-200 status returns -1 and sends 4.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpentity = response.getEntity();
				String data = EntityUtils.toString(httpentity);
				DebugLog.debugWithTag("ROBIN", "发帖返回结果：" + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int returncode = jsonObject.getInt("returncode");
					// A nonzero returncode sends 4, then 5 with the server message, and returns
					// -1.
					if (returncode != 0) {
						handler.sendEmptyMessage(4);
						String message = jsonObject.getString("message");
						Message msg = new Message();
						msg.what = 5;
						msg.obj = message;
						handler.sendMessage(msg);
						return -1;
					}
					// The topicid becomes the return value; 7 is then sent with no payload.
					resultcode = jsonObject.getJSONObject("result").getInt("topicid");
					Message cmsg = Message.obtain();
					cmsg.what = 7;
					handler.sendMessage(cmsg);
				} catch (JSONException e) {
					// A malformed body or a missing result/topicid leaves resultcode at -1 and
					// sends 4. Message 7 is sent only after the id is read.
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}

			} else {
				resultcode = -1;
				handler.sendEmptyMessage(4);
			}
		} catch (ClientProtocolException e) {
			// Reached from execute or body reading, before resultcode is set, so the final return
			// gives -1.
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		} catch (IOException e) {
			handler.sendEmptyMessage(4);
			e.printStackTrace();
			resultcode = -1;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultcode; // topicId
	}
}
