/*
 * Serializable data holder for one topic, with getters and setters that mostly pass values
 * straight through under names that differ from the field names. Only getViewCount changes its
 * value on the way out, by handing the stored text to UrlUtils.formatWan. The int flags and counts
 * default to 0, and every String field is null until its setter runs.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.util.UrlUtils;

import java.io.Serializable;

public class TopicEntity implements Serializable {

    /**
     * Written and read through setPostdateStamp and getPostdateStamp, and kept apart from
     * postdate.
     */
    private String postdatestamp;
    private String title;
    private String post_membername;
    private String lastreplydate;
    private String postdate;
    /**
     * This int and the other is-prefixed ints are stored as given; the class attaches no meaning
     * to particular values and checks no range.
     */
    private int isRefine;
    private int replycount;
    private int ispic;
    private int topicid;
    private int ispoll;
    private int isdelete;
    private int isclose;
    /**
     * Holds the raw text given to setViewCount; only the getter formats it.
     */
    private String viewcount;
    /**
     * Stored as a String here, unlike the int bbsid of ClubEntity, so code that moves ids between
     * the two types must convert them.
     */
    private String bbsid;
    private String bbs;
    private String topictype;
    private String classname;
    private String bbsname;
    private String longtitle;
    private String targeturl;
    private String post_memberid;
    private String imageurl;
    /**
     * Backs getJingXuanIcon and setJingXuanIcon; no other accessor touches it.
     */
    private String H240180;
    /**
     * Stored and returned as given with no checks.
     */
    private int owner;
    private String sort;
    private String refinetime;

    public void setBbsName(String bbsName) {
        bbsname = bbsName;
    }

    public String getBbsName() {
        return bbsname;
    }

    public void setLongTitle(String longTitle) {
        this.longtitle = longTitle;
    }

    public String getLongTitle() {
        return longtitle;
    }

    public void setTargetUrl(String targetUrl) {
        this.targeturl = targetUrl;
    }

    public String getTargetUrl() {
        return targeturl;
    }

    /**
     * Stores the icon text in H240180, so the accessor name and the field name differ.
     */
    public void setJingXuanIcon(String jingXuanIcon) {
        this.H240180 = jingXuanIcon;
    }

    public String getJingXuanIcon() {
        return H240180;
    }

    public void setImageUrl(String imageUrl) {
        this.imageurl = imageUrl;
    }

    public String getImageUrl() {
        return imageurl;
    }

    public void setTopicTitle(String topicTitle) {
        title = topicTitle;
    }

    public String getTopicTitle() {
        return title;
    }

    public void setTopicType(String topicType) {
        this.topictype = topicType;
    }

    public String getTopicType() {
        return topictype;
    }

    public void setPostMemberId(String postMemberId) {
        this.post_memberid = postMemberId;
    }

    public String getPostMemberId() {
        return post_memberid;
    }

    public void setPostMemberName(String postMemberName) {
        post_membername = postMemberName;
    }

    public String getPostMemberName() {
        return post_membername;
    }

    public void setLastReplyDate(String lastReplyDate) {
        lastreplydate = lastReplyDate;
    }

    public String getLastReplyDate() {
        return lastreplydate;
    }

    public void setPostDate(String postDate) {
        postdate = postDate;
    }

    public String getPostDate() {
        return postdate;
    }

    public void setIsRefine(int isRefine) {
        this.isRefine = isRefine;
    }

    public int getIsRefine() {
        return isRefine;
    }

    public void setReplyCounts(int replyCounts) {
        replycount = replyCounts;
    }

    public int getReplyCounts() {
        return replycount;
    }

    public void setIsPic(int isPic) {
        ispic = isPic;
    }

    public int getIsPic() {
        return ispic;
    }

    /**
     * The setter is spelled setTopicid while the getter is getTopicId; code that finds accessors
     * by name must use each spelling as it stands.
     */
    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public int getTopicId() {
        return topicid;
    }

    public void setIsPoll(int isPoll) {
        this.ispoll = isPoll;
    }

    public int getIsPoll() {
        return ispoll;
    }

    public void setIsDelete(int isDelete) {
        this.isdelete = isDelete;
    }

    public int getIsDelete() {
        return isdelete;
    }

    public void setIsClose(int isClose) {
        this.isclose = isClose;
    }

    public int getIsClose() {
        return isclose;
    }

    public void setViewCount(String viewCount) {
        this.viewcount = viewCount;
    }

    /**
     * Returns UrlUtils.formatWan applied to the stored text, so the value read back can differ
     * from the value set; a count that was never set is passed on as null.
     */
    public String getViewCount() {

        return UrlUtils.formatWan(this.viewcount);
    }

    public void setBbsId(String bbsId) {
        bbsid = bbsId;
    }

    public String getBbsId() {
        return bbsid;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public String getBbs() {
        return bbs;
    }

    public void setPostdateStamp(String postdateStamp) {
        postdatestamp = postdateStamp;

    }

    public String getPostdateStamp() {
        return postdatestamp;
    }

    public String getClassName() {
        return classname;
    }

    public void setClassName(String myClassName) {
        classname = myClassName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    /**
     * Returned as stored, with no parsing of the text.
     */
    public String getRefinetime() {
        return refinetime;
    }

    public void setRefinetime(String refinetime) {
        this.refinetime = refinetime;
    }

}
