/*
 * Fetches the first page of a private-letter conversation in the background. Back on the UI
 * thread, it hands the list to the listener and, on failure, posts a message to the fragment's
 * handler. loadSessions returns 0 when a list came back and an error code otherwise, and
 * onSessionsLoaded uses that code to choose the message.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.calbedor.autoclub.business.user.callback.PrivateLetterSessionListener;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.ui.fragment.PrivateLetterSessionFragment;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.common.exception.ApiException;

public class LoadPrivateLetterSessionTask extends AsyncTask<String, Void, Integer> {
	private int pageSize;
	private int targetId;
	private int messageId;
	private Handler handler;
	private int errorCode;
	private String errorMessage;
	private PrivateLetterSessionListener listener;
	private PrivateLetterSessionListEntity sessionList=null;

	public LoadPrivateLetterSessionTask(int pageSize, int targetId, int messageId, Handler handler,
			PrivateLetterSessionListener listener) {
		super();
		this.pageSize = pageSize;
		this.targetId = targetId;
		this.messageId = messageId;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return loadSessions(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onSessionsLoaded(result);
	}

	protected Integer loadSessions(String... params) {
		// Starts at 1 so that a null list returned without an exception still counts as a failure
		// and leads to MSG_LOAD_ERROR.
		int code = 1;
		try {
			sessionList = PrivateLetterManager.getInstance().fetchFirstSessionPage(pageSize, targetId, messageId);
		} catch (ApiException e) {
			code = e.getErrorCode();
			errorCode = code;
			errorMessage = e.getMessage();
		}
        // A non-null list gives 0 whatever code holds. After an exception the list stays null, so
        // the exception's code is returned.
        if(sessionList!=null){
        	return 0;
        }
		return code;
	}

	protected void onSessionsLoaded(Integer result) {
		super.onPostExecute(result);
		if(listener !=null){
			// The listener is called on failure too, and then receives a null list.
			listener.onSessionListLoaded(sessionList);
		}
		if(result !=0){
			// Error 10002 sends MSG_REFRESH_FAILED with the code in arg1 and the text in obj. Any
			// other failure sends an empty MSG_LOAD_ERROR.
			if(result == 10002){
				// pass the error code and message on to the handler
				Message msg = new Message();
				msg.what = PrivateLetterSessionFragment.MSG_REFRESH_FAILED;
				msg.arg1 = errorCode;
				msg.obj = errorMessage;
				handler.sendMessage(msg);
			}else{
				handler.sendEmptyMessage(PrivateLetterSessionFragment.MSG_LOAD_ERROR);
			}
			return;
		}
	}

}
