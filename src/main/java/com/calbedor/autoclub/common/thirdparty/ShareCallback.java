/*
 * Declares the callback through which share listeners report success, error or cancel for a
 * platform. Errors carry a TYPE_ category together with the platform's raw code.
 */
package com.calbedor.autoclub.common.thirdparty;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果回调
 */
public interface ShareCallback {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	  //分享失败
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	void onError(int type, int errorCode,SHARE_MEDIA sharePlatform);
	void onSuccess(Bundle data, SHARE_MEDIA value);
	void onCancel(SHARE_MEDIA sharePlatform);
}
