/*
 * Callback that receives a context, a business type, an operation URL and a parameter object.
 */
package com.calbedor.autoclub.business.club.callback;

import android.content.Context;

public interface ResultCallback {
	
	public void onCallbackResult(Context context, String bizType,
			String operateUrl, Object paramsObj);

}
