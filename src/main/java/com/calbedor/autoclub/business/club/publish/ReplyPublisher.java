/*
 * Builds a reply's body markup from the post's image, text and video entries, signs all form
 * fields and POSTs them URL-encoded as UTF-8. Fields sit in a TreeMap ordered by the caller's
 * comparator, and that order fixes both the form field order and the sign string. The caller's
 * Handler gets message 6 with the raw response on success and message 4 for an exception, a
 * non-200 status or bad JSON; a non-zero return code sends 4 and then 5 with the server's text.
 * The result is the new reply id, or -1.
 */
package com.calbedor.autoclub.business.club.publish;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.OwnerEntity;
import com.calbedor.autoclub.business.club.bean.FileUploader;
import com.calbedor.autoclub.business.club.bean.PublishEntity;
import com.calbedor.autoclub.common.analytics.UserAgentConstants;
import com.calbedor.autoclub.common.cache.AppStateHelper;
import com.calbedor.autoclub.common.image.CryptoUtil;
import com.calbedor.autoclub.common.image.DeviceUtils;
import com.calbedor.autoclub.common.image.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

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

/**
 * 回复帖子
 *
 */
public class ReplyPublisher {
	private  static ReplyPublisher instance = null;
	//回帖URL
	private String replyUrl = "https://api.forum.example/api/appreply/appaddreply";
	
	/**
	 * Set from the last video entry while the content is built, and read only in the same call
	 * when has_video is true.
	 */
	private String videoPk;
	
	private long uploadTime;
	
	public static ReplyPublisher getInstance(){
		if(null == instance){
			instance = new ReplyPublisher();
		}
		return instance;
	}
	
	/**
	 * 回帖
	 * @return replyid，-1表示回帖失败
	 */
	public int publishReply(String timestamp,FileUploader post,Handler handler,Comparator<String> cmp){
		
		// Stays -1 unless the response parses with returncode 0 and a replyid.
		int replyId = -1;
		OwnerEntity owner = MyApplication.getInstance().getOwner();
		boolean has_video = false;//是否有视频
		
		// A repeated put replaces the earlier value, and keys that the comparator treats as equal
		// share one entry.
		Map<String, String> params = new TreeMap<String, String>(cmp);
		// 用户ticket标识信息
		params.put("uc_ticket", owner.getKey());
		// 版块ID
		params.put("bbsid", post.getBbsId());
		// 话题ID
		params.put("topicid", post.getTopicId());
		// 回复跟帖的ID
		params.put("targetreplyid", post.getTargetreplyid());	
		// 发帖坐标信息
		params.put("lbs", post.getLocationinfo());		
		
		StringBuilder contentData = new StringBuilder();
		for(int i=0;i<post.getImageAndTextList().size();i++){
			PublishEntity entity = post.getImageAndTextList().get(i);
			// Image and video markup is added only for entries with a non-empty return URL; text
			// entries fall through to the check below.
			if((entity.getReturnUrl() == null) || (entity.getReturnUrl().equals(""))){//只对返回有url的数据进行组装
				
			}else{
				// Each text piece goes through UploadManager.encode, and width and height are
				// appended as numbers, so an image 100 wide and 50 high gets
				// style="width:100px;height:50px".
				if(entity.getType() == 1){
					contentData.append("<div layer1=\"img-s\"></div><img src=\"");
					contentData.append(UploadManager.getInstance().encode(entity.getReturnUrl()));
					contentData.append("\" style=\"width:");
					contentData.append(entity.getWidth());
					contentData.append("px;height:");
					contentData.append(entity.getHeight());
					contentData.append("px\" /><div layer2=\"desc-s\"></div>");
					contentData.append(UploadManager.getInstance().encode(entity.getContent()));
					contentData.append("<div layer2=\"desc-e\"></div><div layer1=\"img-e\"></div>");
				}else if(entity.getType() == 3){					
					// With several videos, each one adds its markup, but only the last one sets
					// videoPk and uploadTime for app_video_log.
					has_video = true;
					videoPk = entity.getVideoPk();
					uploadTime = entity.getUploadtime();
					contentData.append("<div layer1=\"video-s\"></div>");
					contentData.append("<div name=\"clubvideo\" v_pk=\"");
					contentData.append(UploadManager.getInstance().encode(entity.getVideoPk()));
					contentData.append("\" v_del=\"0\"");					
					contentData.append(" v_w=\"");
					contentData.append(entity.getWidth());
					contentData.append("\" v_h=\"");
					contentData.append(entity.getHeight());
					contentData.append("\" v_sp=\"");
					contentData.append(UploadManager.getInstance().encode(entity.getVideoSp()));
					contentData.append("\" v_src=\"");
					contentData.append(UploadManager.getInstance().encode(entity.getReturnUrl()));
					contentData.append("\" v_pic=\"");
					contentData.append("");
					contentData.append("\"></div>");			
					contentData.append("<div layer2=\"desc-s\"></div>");
					contentData.append(UploadManager.getInstance().encode(entity.getContent()));
					contentData.append("<div layer2=\"desc-e\"></div>");
					contentData.append("<div layer1=\"video-e\"></div>");
				}
			}			
			// Text entries whose content is null or only whitespace are left out; image and video
			// captions were already added above.
			if((entity.getContent() == null) || entity.getContent().trim().equals("")){//如果为空，不取数据
				
			}else{
				if(entity.getType() == 2){
					contentData.append("<div layer1=\"text-s\">");
					contentData.append("</div>");
					contentData.append(UploadManager.getInstance().encode(entity.getContent()));
					contentData.append("<div layer1=\"text-e\"></div>");
				}
			}
		}
		if(has_video){
			StringBuilder app_video_log_builder=new StringBuilder();
			// For pk v1 uploaded at 1000, this gives "pk=v1&upload_time=1000".
			app_video_log_builder.append("pk=").append(videoPk).append("&upload_time=").append(uploadTime);
			String app_video_log = app_video_log_builder.toString();
			LogUtils.info("ROBIN", "app_video_log : "+app_video_log);
			params.put("app_video_log", app_video_log);
			params.put("has_video", "1");
		}else{
			params.put("has_video", "0");
		}
		
		//网络类型
		params.put("netmode", DeviceUtils.getNetMode());
		// 帖子内容
		params.put("content", contentData.toString());	
		// IMEI
		params.put("imei", DeviceUtils.getImei());
		// UA
		params.put("autohomeua", UserAgentConstants.USER_AGENT_TABBED);		
		
		//--------------------------------------------------公共参数---------------------------------------------------------
		params.put("_timestamp", timestamp);
						
		// app标识
		params.put("_appid", "YOUR_APP_ID");
		// app版本
		
		params.put("_v",MyApplication.getInstance().getVersionName());
		// UA
		params.put("_autohomeua",UserAgentConstants.USER_AGENT_TABBED);
		
		// 随机串
		params.put("_random", UUID.randomUUID().toString());		
		
		HttpClient client = new DefaultHttpClient();
		// HttpPost对象
		HttpPost httpPost = new HttpPost(replyUrl);	  
		try {
			StringBuilder builder = new StringBuilder();	
			// The sign string is the key, then each key and its value in map order, then the key
			// again; its MD5 over UTF-8 is uppercased.
			builder.append(AppStateHelper.getSignKey());
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				
					builder.append(entry.getKey());					
					nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
					builder.append(entry.getValue());
			}
			builder.append(AppStateHelper.getSignKey());
			
			String sign = CryptoUtil.md5Utf8(builder.toString()).toUpperCase();
			// Added after the loop, so _sign comes last in the form and is not part of its own
			// input.
			nameValuePairs.add(new BasicNameValuePair("_sign", sign));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs,"utf-8");
			httpPost.setEntity(entity);
			// 添加http头信息
			httpPost.setHeader("User-Agent",UserAgentConstants.USER_AGENT_TABBED);
			// 使用DefaultHttpClient类的execute方法发送HTTP POST请求，并返回HttpResponse对象
			// 添加参数
			client.getParams().setParameter("http.protocol.expect-continue",false);
			
			// Expect-continue was turned off on the client, so the body goes out with the headers
			// and does not wait for a 100 Continue reply.
			HttpResponse httpResponse = client.execute(httpPost);
			
			// Any status other than 200 counts as failure and sends message 4 without reading the
			// body.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {//请求和响应都成功了				
				String strResult = EntityUtils.toString(httpResponse.getEntity());				
				LogUtils.info("ROBIN", "回帖返回结果:" + strResult);
				try {
					JSONObject jobj = new JSONObject(strResult);					
					int rc = jobj.getInt("returncode");
					if(rc == 0){
						JSONObject jobjt = jobj.getJSONObject("result");
						// Message 6 carries the whole response string, not only the id.
						replyId = jobjt.getInt("replyid");
						Message msg = Message.obtain();
						msg.what = 6;
						msg.obj = strResult;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(4);
						String errMsg = jobj.getString("message");
						Message msg = new Message();
						msg.what = 5;
						msg.obj = errMsg;
						handler.sendMessage(msg);						
					}				
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}				
			}else{
				handler.sendEmptyMessage(4);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(4);
		} catch (IOException e) {
			handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			// Runs on every path, including after a caught exception, and releases the client's
			// connections.
			client.getConnectionManager().shutdown();
		}
				
		return replyId;//-1表示回帖失败
	}
}
