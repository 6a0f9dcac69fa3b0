/*
 * Handles the reply to a platform-info request made after a third-party login. On success it saves
 * that login's name, openid and token in app preferences under QQ-specific or Sina-specific keys,
 * then reports the upload result. On failure it hands the openid and status to the share owner's
 * conflict resolution. Every value it saves or forwards comes from its constructor, not from the
 * reply map.
 */
package com.calbedor.autoclub.common.thirdparty;

import android.app.Activity;

import com.calbedor.autoclub.common.database.AppPrefs2;
import com.calbedor.autoclub.common.util.DebugLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class UploadTokenListener implements SocializeListeners.UMDataListener {
	private final String openid,accessToken,openName;
	private final boolean isRemote;
	private final Activity activity;
	final ThirdController controller;
	private final ThirdPartyShare.Callback callback;
	private final SHARE_MEDIA platform;

	UploadTokenListener(ThirdController controller,SHARE_MEDIA platform, String openName,String openid, String accessToken,
			ThirdPartyShare.Callback callback,
			boolean isRemote, Activity activity) {
		this.controller = controller;
		this.platform = platform;
		this.openName = openName;
		this.openid = openid;
		this.accessToken = accessToken;
		this.callback = callback;
		this.isRemote = isRemote;
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - getPlatformInfo : status = " + status);
		// Both a 200 status and a non-null map are required; the map's contents are never read,
		// only whether it is present.
		if(status == 200 && info != null){
			if(platform == SHARE_MEDIA.QQ){
				AppPrefs2.putString("third_qq_name", openName);
				AppPrefs2.putString("third_qq_openid", openid);
				AppPrefs2.putString("third_qq_token", accessToken);
				
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - openname = " + openName);
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - openid = " + openid);
				// The token value is written to the log as *** and is shown as null only when it
				// is null.
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - accessToken = " + (accessToken == null ? "null" : "***"));
				
			}else if(platform == SHARE_MEDIA.SINA){
				AppPrefs2.putString("third_sina_name", openName);
				AppPrefs2.putString("third_sina_openid", openid);
				AppPrefs2.putString("third_sina_token", accessToken);
				
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - openname = " + openName);
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - openid = " + openid);
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - accessToken = " + (accessToken == null ? "null" : "***"));
				
			}else{
				
				// Any other platform saves nothing but still reaches onUploadResult below.
				DebugLog.debugWithTag("ThirdController",platform+" - UploadToken - never happen");
			}
			
			callback.onUploadResult(isRemote,platform);
		}else{
			// A non-200 status or a null map ends here instead of at onUploadResult, and the same
			// callback and isRemote flag are passed along.
			controller.thirdPartyShare.resolveOpenIdConflict(activity,platform, openid,status, callback,isRemote);
		}
	}

}
