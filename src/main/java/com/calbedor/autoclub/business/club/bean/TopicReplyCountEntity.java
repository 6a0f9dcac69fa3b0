/*
 * Adds one reply count to what CommonResultEntity carries; Gson fills it from the JSON key
 * replycount, and it stays 0 when that key is missing.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 回复数量
 */
public class TopicReplyCountEntity extends CommonResultEntity {

	@SerializedName("replycount")
	private int replyCount;


	public int getReplyCount() {
		return replyCount;
	}


	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	
	
}
