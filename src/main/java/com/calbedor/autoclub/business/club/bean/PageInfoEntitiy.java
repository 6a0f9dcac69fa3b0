/*
 * Holds page parameters: a board name and id, a topic id, a page index, values named iw,
 * lookMaster and night, and a picture string used for sharing. It has only getters and setters.
 * Ints default to 0 and strings to null until they are set.
 */
package com.calbedor.autoclub.business.club.bean;

public class PageInfoEntitiy {
	
	private String bbs;
	
	private int bbsid;
	
	private int topicid;
	
	private int iw;
	
	private String lookMaster;
	
	private String night;
	
	/**
	 * Starts at 0; no range is checked here, so any int passed to setPageindex is stored as is.
	 */
	private int pageindex;
	
	private String picForShare;

	public String getBbs() {
		return bbs;
	}

	public void setBbs(String bbs) {
		this.bbs = bbs;
	}

	public int getBbsid() {
		return bbsid;
	}

	public void setBbsid(int bbsid) {
		this.bbsid = bbsid;
	}

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public int getIw() {
		return iw;
	}

	public void setIw(int iw) {
		this.iw = iw;
	}

	public String getLookMaster() {
		return lookMaster;
	}

	public void setLookMaster(String lookMaster) {
		this.lookMaster = lookMaster;
	}

	public String getNight() {
		return night;
	}

	public void setNight(String night) {
		this.night = night;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public String getPicForShare() {
		return picForShare;
	}

	public void setPicForShare(String picForShare) {
		this.picForShare = picForShare;
	}
	
	
	
}
