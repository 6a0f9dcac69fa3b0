/*
 * Wraps a topic-list response: Gson turns the JSON "result" object into a TopicListEntity page,
 * and orderby sits alongside whatever CommonResultEntity carries.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

public class TopicResultEntity extends CommonResultEntity{
	
	@SerializedName("result")
	private TopicListEntity topiclist;

	/**
	 * Empty rather than null until set.
	 */
	private String orderby = "";
	
	public void setTopicListEntity(TopicListEntity entity){
		topiclist = entity;
	}
	
	public TopicListEntity getTopicListEntity(){
		return topiclist;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
	
	
}
