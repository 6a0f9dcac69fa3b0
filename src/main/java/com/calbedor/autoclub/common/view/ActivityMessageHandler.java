/*
 * Turns load-state messages into calls on the owning activity, on the handler's thread. Codes 0
 * and 1 start and finish loading, and code 2 reports an error; other codes are ignored.
 */
package com.calbedor.autoclub.common.view;

import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.common.util.ToastUtils;

class ActivityMessageHandler extends Handler {
	  
	ActivityMessageHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String message = ""; 
		switch (msg.what) {   
		case 0:
			activity.LoadDataBegin();
			break;
		case 1:
			activity.LoadDataFinish();
			break;
		case 2:
			activity.LoadDataErro(); 
			if (this!=null) { 
				// The error text is read from the message's data bundle under "err", so anyone
				// sending code 2 must put it there.
				message = msg.getData().getString("err");
				ToastUtils.showToast(MyApplication.getAppContext().getApplicationContext(),message);
			}
			break;
		}
	}
	
	final BaseFragmentActivity activity;
}
