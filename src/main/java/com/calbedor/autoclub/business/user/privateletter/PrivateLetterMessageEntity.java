/*
 * Holds one displayed conversation row, either text or a single image, coming from the server or
 * created locally while a message is sent. Server rows keep the default sent state and an empty
 * key. Local rows keep letter id 0 and carry the timestamp key used in sendingMessages.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.bean.BaseEntity;

public class PrivateLetterMessageEntity extends BaseEntity {

	/**
	 * Row kinds; the activity treats any other value as text.
	 */
	public static final int message_type_text = 1;
	public static final int message_type_image = 2;
	/**
	 * Send states; only local outgoing rows start in message_state_sending.
	 */
	public static final int message_state_sending = 0;
	public static final int message_state_send_ok = 1;
	public static final int message_state_send_fail = 2;
	private int userid;
	private String content;
	/**
	 * URL from the server for received images.
	 */
	private String imageNetUrl;
	/**
	 * A file URL, set only on images picked or taken on this device.
	 */
	private String imageLocalUrl;
	private String lastpostdate;
	/**
	 * Rows made from the same letter share this id; local rows keep 0.
	 */
	private int letterid;
	private int messagetype;
	private boolean isSelf;
	private String userphoto;
	private String username;
	private int sendState = message_state_send_ok;
	/**
	 * Empty on server rows; local rows use their creation time in milliseconds.
	 */
	private String key = "";
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImageNetUrl() {
		return imageNetUrl;
	}
	public void setImageNetUrl(String imageNetUrl) {
		this.imageNetUrl = imageNetUrl;
	}
	public String getImageLocalUrl() {
		return imageLocalUrl;
	}
	public void setImageLocalUrl(String imageLocalUrl) {
		this.imageLocalUrl = imageLocalUrl;
	}
	public String getLastpostdate() {
		return lastpostdate;
	}
	public void setLastpostdate(String lastpostdate) {
		this.lastpostdate = lastpostdate;
	}
	public int getLetterid() {
		return letterid;
	}
	public void setLetterid(int letterid) {
		this.letterid = letterid;
	}
	public int getMessagetype() {
		return messagetype;
	}
	public void setMessagetype(int messagetype) {
		this.messagetype = messagetype;
	}
	public boolean isSelf() {
		return isSelf;
	}
	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
	public String getUserphoto() {
		return userphoto;
	}
	public void setUserphoto(String userphoto) {
		this.userphoto = userphoto;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public int getSendState() {
		return sendState;
	}
	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
