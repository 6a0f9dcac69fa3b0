package com.calbedor.autoclub.common.thirdparty;

import android.os.Bundle;

import com.umeng.socialize.bean.g;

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
	/**
	 * The direct-share listeners send every non-200 status here as TYPE_4, with the raw code.
	 */
	void onError(int type, int errorCode,g sharePlatform);
	void onSuccess(Bundle data, g value);
	void onCancel(g sharePlatform);
}
