/*
 * Holds one row of the private letter friend list: the friend's id and name, the unread count, the
 * photo, the last message and its post date, plus the isbusinessauth value.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.bean.BaseEntity;

/**
 * 私信好用户信息实体类.
 */
public class PrivateLetterUserEntity extends BaseEntity {
    private int friendId;
    private String friendName;
    /**
     * Count of unread letters from this friend, stored as a plain int with no range check.
     */
    private int unRead;
    private String userPhoto;
    private String lastMsg;
    /**
     * The date stays as the server's text; nothing here parses it.
     */
    private String lastPostDate;
    
    private int isbusinessauth;
    
    public int getFriendId() {
        return friendId;
    }
    
    /**
     * The parameter i is the new friend id.
     */
    public void setFriendId(int i) {
        friendId = i;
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
