/*
 * Turns numbered messages into notification updates, toasts, listener callbacks and a broadcast,
 * on the looper passed in, which UploadJobManager sets to the main looper. It reads the manager's
 * current uploader, shared notification and listener list, so each message reports on whatever job
 * the worker holds when the message is handled. Codes 1 and 2 post notification 0, and codes 3 and
 * 4 cancel it. Uploader types 1 and 2 get one set of texts and types 3 and 4 get another.
 */
package com.calbedor.autoclub.business.club.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.R;
import com.calbedor.autoclub.business.club.task.IntegrationToastTask;
import com.calbedor.autoclub.common.util.ToastUtils;
import com.calbedor.autoclub.common.view.AHToastTips;

import java.text.NumberFormat;

class UploadHandler extends Handler {
    final UploadJobManager manager;

    UploadHandler(UploadJobManager mgr, Looper looper) {
        super(looper);
        manager = mgr;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
        	if(manager.listeners != null && manager.listeners.size() > 0)
			{
				for(UploadJobManager.UploadListener listener : manager.listeners)
				{
					listener.onUploadStart(manager.uploader.getDraftId());
				}
			}
        	switch (manager.uploader.getType()) {
			case 1:
			case 2:
				manager.notification.tickerText = "正在发帖...";
				break;
			case 3:
			case 4:
				manager.notification.tickerText = "正在回帖...";
				break;

			default:
				break;
			}
        	manager.notificationManager.notify(0, manager.notification);
        	break;
        case 2:
        	// arg1 over arg2 gives the fraction. The manager always sends arg2 as 100, so arg1 45
        	// gives progress 45 and the text "45%".
        	double fraction = msg.arg1;  
            double whole = msg.arg2;  
            NumberFormat format = NumberFormat.getPercentInstance();  
            format.setMinimumFractionDigits(0);  
            int progress = (int) (fraction / whole * 100);
            String text = format.format(fraction / whole);  
			switch (manager.uploader.getType()) {
			case 1:
			case 2:
				manager.notification.tickerText = "正在发帖...";
				manager.notification.contentView.setTextViewText(R.id.content_view_text1, "正在发帖 " + text);
				break;
			case 3:
			case 4:
				manager.notification.tickerText = "正在回帖...";
				manager.notification.contentView.setTextViewText(R.id.content_view_text1, "正在回帖 " + text);
				break;
			default:
				break;
			}

            // The bar uses whole as its maximum and fraction as its position, both cut to int.
            manager.notification.contentView.setProgressBar(R.id.content_view_progress, (int)whole, (int)fraction, false);
            manager.notificationManager.notify(0, manager.notification);
			if(manager.listeners != null && manager.listeners.size() > 0)
			{
				for(UploadJobManager.UploadListener listener : manager.listeners)
				{
					listener.onUploading(manager.uploader.getDraftId(), progress);
				}
			}
        	break;
        case 3:
			manager.notificationManager.cancel(0);
			// arg1 carries the positive publish result from the worker and obj carries the success
			// text. Both go to the task after the notification is removed.
			IntegrationToastTask task = new IntegrationToastTask(MyApplication.getAppContext());
			task.execute(new StringBuilder().append(msg.arg1).toString(), msg.obj);
			if(manager.listeners != null && manager.listeners.size() > 0)
			{
				for(UploadJobManager.UploadListener listener : manager.listeners)
				{
					listener.onUploadFinish(manager.uploader.getDraftId(), true);
				}
			}
			break;
        case 4:
        	manager.notificationManager.cancel(0);
	    	ToastUtils.showToastWithStatus(MyApplication.getAppContext(), "发送失败，已保存至草稿箱", AHToastTips.ToastStatus.ERROR);
			if(manager.listeners != null && manager.listeners.size() > 0)
			{
				for(UploadJobManager.UploadListener listener : manager.listeners)
				{
					listener.onUploadFinish(manager.uploader.getDraftId(), false);
				}
			}
	    	break;
        case 5:
			// String concatenation turns a null obj into the text "null".
			ToastUtils.showStatusToast(MyApplication.getAppContext(), msg.obj+"", AHToastTips.ToastStatus.ERROR);
        	break;
        case 6:
			if(manager.listeners != null && manager.listeners.size() > 0)
			{
				for(UploadJobManager.UploadListener listener : manager.listeners)
				{
					listener.onBackReplyJson(msg.obj+"");
				}
			}
        	break;
        case 8:
        	// The worker sends code 8 after it deletes a draft and lowers the draft count. No case
        	// here handles code 7.
        	manager.context.sendBroadcast(new Intent("com.calbedor.autoclub.msgcount.action"));
        	break;
        default:
            break;

        }
    }
};
