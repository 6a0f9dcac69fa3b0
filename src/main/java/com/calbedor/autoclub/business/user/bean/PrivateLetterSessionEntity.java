/*
 * One message inside a private-letter conversation: sender id, letter id, content, source, status
 * and an extra text field. The post time is held twice, as the text lastPostDate and as a separate
 * Date used for sorting. The two are set independently, so nothing keeps them in step.
 */
package com.calbedor.autoclub.business.user.bean;

import java.util.Date;

/**
 * 私信会话详情
 * 
 * 
 */
public class PrivateLetterSessionEntity {
	private int userId;
	private String lastPostDate;
	private int letterId;
	private String content;
	private int source;
	private int isbusinessauth;

	private int msgStatus;
    private String ext1;
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLastPostDate() {
		return lastPostDate;
	}

	public void setLastPostDate(String lastPostDate) {
		this.lastPostDate = lastPostDate;
	}

	public int getLetterId() {
		return letterId;
	}

	public void setLetterId(int letterId) {
		this.letterId = letterId;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public int getIsbusinessauth() {
		return isbusinessauth;
	}

	public void setIsbusinessauth(int isbusinessauth) {
		this.isbusinessauth = isbusinessauth;
	}

	/**
	 * Filled only through setSortDateTime, so it stays null until a caller sets it, whatever
	 * lastPostDate holds.
	 */
	private Date datetime;

	public void setSortDateTime(Date date) {
		datetime = date;
	}

	public Date getSortDateTime() {
		return datetime;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}
}
