/*
 * Holds one page of topics read from JSON: total row count, page count, current page index and the
 * topics on that page. The three counters match JSON keys by their field names, while the topics
 * come from the key "list".
 */
package com.calbedor.autoclub.business.club.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopicListEntity{

	private int rowcount;
	private int pagecount;
	private int pageindex;
	
	@SerializedName("list")
	private List<TopicEntity> topiclist = new ArrayList<TopicEntity>();
	
	public void setRowCount(int rowCount){
		rowcount = rowCount;
	}
	
	public int getRowCount(){
		return rowcount;
	}
	
	public void setPageCount(int pageCount){
		pagecount = pageCount;
	}
	
	public int getPageCount(){
		return pagecount;
	}
	
	public void setPageIndex(int pageIndex){
		pageindex = pageIndex;
	}
	
	public int getPageIndex(){
		return pageindex;
	}
	
	public void setTopicList(List<TopicEntity> topiclist){
		this.topiclist = topiclist;
	}
	
	public List<TopicEntity> getTopicList(){
		return topiclist;
	}
}
