/*
 * Acts as a single access point for private-letter work. Server calls build a new request with the
 * application context for each call and return its parsed result in the caller's thread. Sent
 * messages are saved through PrivateLetterSessionDao and read back as session list entities.
 * Asynchronous sending and session loading are handed to tasks that take the listener stored at
 * that moment. setSendCallback and setLoadCallback must therefore be called before sendLetter and
 * syncSessions.
 */
package com.calbedor.autoclub.business.user.request;

import android.os.Handler;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.user.bean.PrivateLetterListEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListDBEntity;
import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;
import com.calbedor.autoclub.business.user.callback.PrivateLetterSessionListener;
import com.calbedor.autoclub.business.user.callback.UserActionListener;
import com.calbedor.autoclub.business.user.task.LoadPrivateLetterSessionTask;
import com.calbedor.autoclub.business.user.task.SendPrivateLetterTask;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.database.PrivateLetterSessionDao;

import java.util.ArrayList;

/**
 * 私信调用类
 */
public class PrivateLetterManager {
	/**
	 * Created on the first getInstance call; getInstance is synchronized, so concurrent first
	 * calls still share one instance.
	 */
	private static PrivateLetterManager instance = null;

	public static final int MSG_TYPE_SEND = 10001;
	public static final int MSG_TYPE_REPLY = 10002;
	/**
	 * Read when sendLetter creates its task, so replacing it later does not affect tasks already
	 * started.
	 */
	private UserActionListener sendCallback;
	private PrivateLetterSessionListener loadCallback;

	public static synchronized PrivateLetterManager getInstance() {
		if (instance == null)
			instance = new PrivateLetterManager();
		return instance;
	}

	/**
	 * 获取私信列表
	 */
	public PrivateLetterListEntity fetchLetterList(int pageIndex,
			int pageSize, boolean post, boolean cache) throws ApiException {
		PrivateLetterListRequest request = new PrivateLetterListRequest(MyApplication.getAppContext(), pageIndex, pageSize);
		return (PrivateLetterListEntity) request.request(post, cache);
	}

	/**
	 * 删除私信
	 */
	public CommonResultEntity deleteLetter(int targetUserId) throws ApiException {
		DeleteLetterRequest request = new DeleteLetterRequest(MyApplication.getAppContext(), targetUserId, null);
		// Uses fetch, unlike the list calls that use request; the result is cast to
		// CommonResultEntity.
		return (CommonResultEntity) request.fetch();
	}

	/**
	 * 批量删除私信
	 */
	public CommonResultEntity deleteLetters(String letterId) throws ApiException {
		DeleteLettersRequest request = new DeleteLettersRequest(MyApplication.getAppContext(), letterId, null);
		return (CommonResultEntity) request.fetch();
	}

	/**
	 * 获取私信会话数据列表
	 */
	public PrivateLetterSessionListEntity fetchSessionPage(int pageIndex,
			int pageSize, int targetId, int messageId, int type)
			throws ApiException {
		PrivateLetterSessionListRequest request = new PrivateLetterSessionListRequest(
				MyApplication.getAppContext(), pageIndex, pageSize, targetId,
				messageId, type, null);
		// Session pages are always requested with both request flags false.
		return (PrivateLetterSessionListEntity) request.request(false, false);
	}

	public int getMinMessageId() {
		return PrivateLetterSessionDao.getInstance().getMinMessageId();
	}

	/**
	 * Builds a local row for a message the owner sent to replyerId. It sets status 2, type 0,
	 * source 0 and the current time in milliseconds as a string, inserts the row under replyerId
	 * and returns the same object.
	 */
	public PrivateLetterSessionListDBEntity saveSentMessage(int replyerId,
			String replyerName, String sendContent, int messageId) {
		PrivateLetterSessionListDBEntity dbEntity = new PrivateLetterSessionListDBEntity();
		dbEntity.setUserId(MyApplication.getInstance2().getOwnerInfo().getUserId());
		dbEntity.setReplyerId(replyerId);
		dbEntity.setMsgStatus(2);
		dbEntity.setMsgType(0);
		dbEntity.setSource(0);
		dbEntity.setContent(sendContent);
		dbEntity.setMsgTime(System.currentTimeMillis() + "");
		dbEntity.setMessageId(messageId);
		PrivateLetterSessionDao.getInstance().insertSession(replyerId, dbEntity);
		return dbEntity;
	}

	/**
	 * Wraps one stored row into a single-page, one-item list. The user id is copied directly and
	 * ext info is not, unlike loadSessionList.
	 */
	public PrivateLetterSessionListEntity toSessionList(
			PrivateLetterSessionListDBEntity dbEntity) {
		PrivateLetterSessionListEntity entity = new PrivateLetterSessionListEntity();
		entity.setPageCount(1);
		entity.setRowCount(1);
		ArrayList<PrivateLetterSessionEntity> sessionList = new ArrayList<PrivateLetterSessionEntity>();
		PrivateLetterSessionEntity sessionEntity = new PrivateLetterSessionEntity();
		sessionEntity.setUserId(dbEntity.getUserId());
		sessionEntity.setSource(dbEntity.getSource());
		sessionEntity.setMsgStatus(dbEntity.getMsgStatus());
		sessionEntity.setLetterId(dbEntity.getMessageId());
		sessionEntity.setLastPostDate(dbEntity.getMsgTime());
		sessionEntity.setContent(dbEntity.getContent());
		sessionList.add(sessionEntity);
		entity.setSessionList(sessionList);
		return entity;
	}

	/**
	 * Returns an empty entity (no list, row count unset) when nothing is stored for this replyer.
	 */
	public PrivateLetterSessionListEntity loadSessionList(int replyerId) {
		ArrayList<PrivateLetterSessionListDBEntity> list = PrivateLetterSessionDao
				.getInstance().getSessions(replyerId);
		PrivateLetterSessionListEntity sessionListEntity = new PrivateLetterSessionListEntity();

		// Both null and empty results from the DAO fall through to the empty entity created above.
		if (list != null && list.size() > 0) {
			sessionListEntity = new PrivateLetterSessionListEntity();
			ArrayList<PrivateLetterSessionEntity> sessionList = new ArrayList<PrivateLetterSessionEntity>();

			int length = list.size();
			sessionListEntity.setRowCount(length);

			for (int i = 0; i < length; i++) {
				PrivateLetterSessionEntity sessionEntity = new PrivateLetterSessionEntity();
				PrivateLetterSessionListDBEntity dbEntity = list.get(i);

				// Source 0 shows the row's own user id; any other source shows the replyer id. For
				// example, a row with source 1, user 5 and replyer 9 gets user id 9.
				if (dbEntity.getSource() == 0) {
					sessionEntity.setUserId(dbEntity.getUserId());
				} else {
					sessionEntity.setUserId(dbEntity.getReplyerId());
				}

				sessionEntity.setSource(dbEntity.getSource());
				sessionEntity.setLetterId(dbEntity.getMessageId());
				sessionEntity.setLastPostDate(dbEntity.getMsgTime());
				sessionEntity.setContent(dbEntity.getContent());
				sessionEntity.setMsgStatus(dbEntity.getMsgStatus());
				sessionEntity.setExt1(dbEntity.getExtInfo1());
				sessionList.add(sessionEntity);
			}

			sessionListEntity.setSessionList(sessionList);
			return sessionListEntity;
		}

		return sessionListEntity;
	}

	public void setSendCallback(UserActionListener callback) {
		this.sendCallback = callback;
	}

	public void setLoadCallback(PrivateLetterSessionListener callback) {
		this.loadCallback = callback;
	}

	/**
	 * The lock covers only creating and starting the task, not its completion.
	 */
	public synchronized void sendLetter(int targetUserId, String acceptName,
			String content, int messageId) throws ApiException {
		new SendPrivateLetterTask(targetUserId, acceptName, content, messageId, sendCallback)
				.execute();
	}

	public int sendReply(int targetUserId, String acceptName, String content)
			throws ApiException {
		SendPrivateLetterRequest request = new SendPrivateLetterRequest(
				MyApplication.getAppContext(), targetUserId, acceptName, content, null);

		// The result is unboxed to int, so a null result from fetch would throw
		// NullPointerException.
		return (Integer) request.fetch();
	}

	public PrivateLetterSessionListEntity fetchFirstSessionPage(int pageSize,
			int targetId, int messageId) throws ApiException {
		// Page index 1 with type 0 requests the first session page.
		return fetchSessionPage(1, pageSize, targetId, messageId, 0);
	}

	public void syncSessions(int pageSize, int targetId, int messageId,
			Handler handler) {
		// The task gets the handler and the load listener stored at this moment.
		new LoadPrivateLetterSessionTask(pageSize, targetId, messageId, handler,
				loadCallback).execute();
	}

}
