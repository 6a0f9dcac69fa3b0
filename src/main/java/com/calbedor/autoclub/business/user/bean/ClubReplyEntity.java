/*
 * Carries one forum reply shown to the user, in three parts. The first is the reply itself, with
 * author, avatar, text and time. The second is an optional middle layer holding the reply being
 * answered, with its author name, text and user id. The third is the topic the reply belongs to,
 * located by topic id, board id and type, page index and floor. Every field is private with a
 * plain getter and setter, and no value is checked or derived. Unset ints read as 0, strings as
 * null and isnew as false. Unlike most of the other beans, it does not implement Serializable.
 */
package com.calbedor.autoclub.business.user.bean;

public class ClubReplyEntity {
    private int replyId;
    private int replyType;
    private boolean isnew;
    private String replyName;
    private String seriesname;
    private String headerImg;
    private String replyContent;
    private String replyTime;
    /**
     * Kept separate from isbusiauth below. Each has its own accessor pair, and setting one leaves
     * the other unchanged.
     */
    private int isbusinessauth;
    /* 中间一层的内容 */
    private String midReplyName;
    private String midReplyContent;
    /* 帖子的内容 */
    private int topicId;
    private String topicTitle;
    private int bbsId;
    private String bbsType;
    /**
     * Independent of currentpage further down; the class never copies one into the other.
     */
    private int pageIndex;
    private int floor;
    private String bbs;
    /**
     * Author id of the reply. midReplyUserId below holds the id for the answered reply, and both
     * stay 0 when not set.
     */
    private int replyUserId;
    private int midReplyUserId;

    /**
     * These are int flags rather than booleans, exposed through getIsDelReply and getIsDelPosts.
     * The class gives their values no meaning, so callers decide how to test them.
     */
    private int isdelreply;
    private int isdelposts;
    private int isbusiauth;

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public int getMidReplyUserId() {
        return midReplyUserId;
    }

    public void setMidReplyUserId(int midReplyUserId) {
        this.midReplyUserId = midReplyUserId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }

    public String getBbsType() {
        return bbsType;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getMidReplyName() {
        return midReplyName;
    }

    public void setMidReplyName(String midReplyName) {
        this.midReplyName = midReplyName;
    }

    public String getMidReplyContent() {
        return midReplyContent;
    }

    public void setMidReplyContent(String midReplyContent) {
        this.midReplyContent = midReplyContent;
    }

    public int getIsbusinessauth() {
        return isbusinessauth;
    }

    public void setIsbusinessauth(int isbusinessauth) {
        this.isbusinessauth = isbusinessauth;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    private int currentpage;

    public int getCurrentpage() {
        return currentpage;
    }

    public void setCurrentpage(int currentpage) {
        this.currentpage = currentpage;
    }

    /**
     * The accessor pair is named IsNew while the field is isnew, so a search for either name alone
     * misses the other.
     */
    public boolean getIsNew() {
        return this.isnew;
    }

    public void setIsNew(boolean isNew) {
        this.isnew = isNew;
    }

    public int getIsDelReply() {
        return isdelreply;
    }

    public void setIsDelReply(int isDelReply) {
        this.isdelreply = isDelReply;
    }

    public int getIsDelPosts() {
        return isdelposts;
    }

    public void setIsDelPosts(int isDelPosts) {
        this.isdelposts = isDelPosts;
    }

    public int getIsBusiAuth() {
        return isbusiauth;
    }

    public void setIsBusiAuth(int isBusiAuth) {
        this.isbusiauth = isBusiAuth;
    }

}
