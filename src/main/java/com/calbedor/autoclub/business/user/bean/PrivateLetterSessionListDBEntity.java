/*
 * Plain bean for one stored letter, with a getter and setter for each column. Ids and status
 * fields are ints, and the time is a string.
 */
package com.calbedor.autoclub.business.user.bean;

/**
 * A stored private letter (PLSessionList table). source 0 is a letter the owner sent, 1 one
 * received; msgTime is kept as the given string.
 */
public class PrivateLetterSessionListDBEntity {
	private int userId;
	private int replyerId;
	private int messageId;
	private String msgTime;
	private int msgStatus;
	private int msgType;
	private String content;
	/**
	 * img, voice and extInfo1 default to empty strings, so they hold null only if a setter is
	 * given null. content and msgTime have no default and start null.
	 */
	private String img = "";
	private String voice = "";
	/**
	 * source, msgStatus and msgType read 0 until set, so an unset row's source counts as a letter
	 * the owner sent.
	 */
	private int source;
	private String extInfo1 = "";

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getReplyerId() {
		return replyerId;
	}

	public void setReplyerId(int replyerId) {
		this.replyerId = replyerId;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public String getExtInfo1() {
		return extInfo1;
	}

	public void setExtInfo1(String extInfo1) {
		this.extInfo1 = extInfo1;
	}
}
