/*
 * One favorited topic as it appears in a favorites page, adding board, counts, author and date
 * fields to FavoritesBaseEntity. Every field is a plain holder filled by Gson, except the view
 * count, which is reformatted when it is read.
 */
package com.calbedor.autoclub.business.user.bean;

import com.calbedor.autoclub.common.util.UrlUtils;

/**
 * 用户收藏帖实体类
 * 
 */
public class FavoritesTopicEntity extends FavoritesBaseEntity {
	/**
	 * The field names, underscores included, are the JSON keys Gson binds to, so renaming a field
	 * stops it from being filled.
	 */
	private String bbsid;

	private String bbstype;

	/**
	 * Kept as raw text, while replycount is an int and is returned exactly as stored.
	 */
	private String viewcount;

	private int replycount;

	private int post_memberid;

	private String post_membername;

	private String postdate;

	private String lastreplydate;

	private String topictype;

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getBbsType() {
		return bbstype;
	}

	public void setBbsType(String bbstype) {
		this.bbstype = bbstype;
	}

	public String getViewCount() {
		// The getter returns UrlUtils.formatWan of the stored text, not the text itself, so
		// passing getViewCount into setViewCount need not give back the original value.
		return UrlUtils.formatWan(viewcount);
	}

	public void setViewCount(String viewcount) {
		this.viewcount = viewcount;
	}

	public int getReplyCount() {
		return replycount;
	}

	public void setReplyCount(int replycount) {
		this.replycount = replycount;
	}

	public int getPostMemberid() {
		return post_memberid;
	}

	public void setPostMemberid(int post_memberid) {
		this.post_memberid = post_memberid;
	}

	public String getPostMemberName() {
		return post_membername;
	}

	public void setPostMemberName(String post_membername) {
		this.post_membername = post_membername;
	}

	public String getPostDate() {
		return postdate;
	}

	public void setPostDate(String postdate) {
		this.postdate = postdate;
	}

	public String getLastReplyDate() {
		return lastreplydate;
	}

	public void setLastReplyDate(String lastreplydate) {
		this.lastreplydate = lastreplydate;
	}

	public String getTopicType() {
		return topictype;
	}

	public void setTopicType(String topictype) {
		this.topictype = topictype;
	}
}
