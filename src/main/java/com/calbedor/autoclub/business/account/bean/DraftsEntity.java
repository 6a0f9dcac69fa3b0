/*
 * Carries one saved draft as a plain mutable bean with no logic of its own. Each field has its own
 * getter and setter, except picUrl, which only has a setter. Nothing is checked or defaulted here:
 * String fields stay null and int fields stay 0 until a caller sets them. No equals or hashCode is
 * defined, so two drafts with the same id are still different objects.
 */
package com.calbedor.autoclub.business.account.bean;

/**
 * A saved draft (roughdraft table). type 0 is a new topic, 1 a reply; content is the draft's
 * JSON. uploadText is the send state shown in the list and is not stored.
 */
public class DraftsEntity {
    private String id;
    private String title;
    private String content;
    private String bbsTitle;
    private String bbsType;
    private String bbsID;
    /**
     * The time is kept as text and is never parsed or compared here, so its format is whatever the
     * writer supplies.
     */
    private String time;
    private int type;
    private String topicId;
    /**
     * floor and type are primitives, so an unset value reads as 0; for type, 0 means a new topic.
     */
    private int floor;
    private String targetReplyId;
    private String replyName;
    private String picUrl;
    private String uploadText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBbsTitle() {
        return bbsTitle;
    }

    public void setBbsTitle(String bbsTitle) {
        this.bbsTitle = bbsTitle;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getBbsID() {
        return bbsID;
    }

    public void setBbsID(String bbsID) {
        this.bbsID = bbsID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getTargetReplyId() {
        return targetReplyId;
    }

    public void setTargetReplyId(String targetReplyId) {
        this.targetReplyId = targetReplyId;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUploadText() {
        return uploadText;
    }

    public void setUploadText(String uploadText) {
        this.uploadText = uploadText;
    }
}
