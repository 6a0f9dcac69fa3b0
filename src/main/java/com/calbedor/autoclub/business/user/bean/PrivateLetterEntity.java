/*
 * One row of the private-letter list, built on BaseEntity. It holds the other party's id, name and
 * photo, the unread count, and the last message with its time as text. Every member is a plain
 * get/set pair with no checks.
 */
package com.calbedor.autoclub.business.user.bean;

import com.calbedor.autoclub.common.bean.BaseEntity;

/**
 * 用户私信
 * 
 * 
 */
public class PrivateLetterEntity extends BaseEntity {
	private int friendId;
	private String friendName;
	private String userPhoto;
	/**
	 * This flag is held as an int, not a boolean, and is returned unchanged; this class gives its
	 * values no meaning.
	 */
	private int isbusinessauth;

	private int unRead;

	/**
	 * The date stays a string; nothing here parses or orders it.
	 */
	private String lastPostDate;
	private String lastMsg;

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLastPostDate() {
		return lastPostDate;
	}

	public void setLastPostDate(String lastPostDate) {
		this.lastPostDate = lastPostDate;
	}

	public int getIsbusinessauth() {
		return isbusinessauth;
	}

	public void setIsbusinessauth(int isbusinessauth) {
		this.isbusinessauth = isbusinessauth;
	}

}
