/*
 * Sends a private-letter reply in the background, then records the outcome on the local session
 * row identified by messageId and reports it to the listener. sendLetter returns the value from
 * sendReply, or 0 after an ApiException, and onLetterSent treats any nonzero value as success.
 */
package com.calbedor.autoclub.business.user.task;

import android.os.AsyncTask;

import com.calbedor.autoclub.business.user.callback.UserActionListener;
import com.calbedor.autoclub.business.user.request.PrivateLetterManager;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;
import com.calbedor.autoclub.common.exception.ApiException;

public class SendPrivateLetterTask extends AsyncTask<String, Void, Integer> {

	private int replyerId;
	private String acceptName;
	private String content;
	private UserActionListener listener;
	private int messageId;
    private int errorCode = 0;
    private String errorMessage = "";
	public SendPrivateLetterTask(int replyerId,String acceptName,String content,int messageId, UserActionListener listener) {
		super();
		this.replyerId = replyerId;
		this.acceptName = acceptName;
		this.content = content;
		this.messageId = messageId;
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		return sendLetter(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onLetterSent(result);
	}

	protected Integer sendLetter(String... params) {
		int result = 0;
		try {
			result = PrivateLetterManager.getInstance().sendReply(replyerId, acceptName, content);
		} catch (ApiException e) {
			errorCode = e.getErrorCode();
			errorMessage = e.getMessage();
			e.printStackTrace();
		}
		return result;
	}

	protected void onLetterSent(Integer result) {
		super.onPostExecute(result);
		if (result != 0) {//发送成功
			PrivateLetterSessionListDBEntity entity = new PrivateLetterSessionListDBEntity();
			entity.setReplyerId(replyerId);
			// The time is stored as epoch milliseconds in text, and that same text is passed to
			// the listener.
			entity.setMsgTime(String.valueOf(System.currentTimeMillis()));//更新时间
			entity.setMsgStatus(0);
			// On success the row takes the returned value as its new message id, with status 0,
			// while the update still finds the row by the old messageId.
			entity.setMessageId(result);
			PrivateLetterSessionDao.getInstance().updateSession(entity,messageId);
			if (listener != null) {
				listener.onLetterSent(result,messageId,entity.getMsgTime());
			}
		}else{//发送失败
			PrivateLetterSessionListDBEntity entity = new PrivateLetterSessionListDBEntity();
			entity.setReplyerId(replyerId);
			entity.setMsgTime(String.valueOf(System.currentTimeMillis()));//更新时间
			// Status 1 marks the row as failed, and the row keeps its old id.
			entity.setMsgStatus(1);
			entity.setMessageId(messageId);
			PrivateLetterSessionDao.getInstance().updateSession(entity,messageId);
			if (listener!=null) {
				// If sendReply returned 0 without throwing, errorCode stays 0 and errorMessage
				// stays empty.
				listener.onLetterSendFailed(messageId,entity.getMsgTime(),errorCode,errorMessage);
			}
		}
	}
}
