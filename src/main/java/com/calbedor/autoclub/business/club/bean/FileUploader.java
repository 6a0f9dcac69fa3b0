/*
 * Collects what is sent for one post: ids for draft, topic, target reply and board, a type, a
 * title, head and foot text, and an ordered list of PublishEntity parts. An optional
 * PoiInfoEntitiy in the public entity field supplies location text through getLocationinfo. The
 * constructor gives every string except draftId a non-null empty value and sets type to 1.
 */
package com.calbedor.autoclub.business.club.bean;

import java.util.ArrayList;
import java.util.List;

public class FileUploader implements Cloneable{
	
	private String draftId;
	
	private String topicId;
	private String targetreplyid;
	private int type;
	
	private String bbsId;
	
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 正文前段
	 */
	private String headContent;
	/**
	 * 帖尾
	 */
	private String footContent;
	/*
	 * 图像文字混合列表
	 */
	private List<PublishEntity> imageAndTextList;
	
	/**
	 * draftId is the only field left null, so callers that read it must handle null; every other
	 * string starts as "".
	 */
	public FileUploader()
	{
		imageAndTextList = new ArrayList<PublishEntity>();
		title = "";
		headContent = "";
		footContent = "";
		bbsId = "";
		topicId = "";
		targetreplyid = "";
		type = 1;
	}
	
	/**
	 * Object.clone copies fields shallowly, so the clone shares the same imageAndTextList and
	 * entity objects as the original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getDraftId() {
		return draftId;
	}

	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTargetreplyid() {
		return targetreplyid;
	}

	public void setTargetreplyid(String targetreplyid) {
		this.targetreplyid = targetreplyid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return 俱乐部id
	 */
	public String getBbsId() {
		return bbsId;
	}

	public void setBbsId(String bbsId) {
		this.bbsId = bbsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHeadContent() {
		return headContent;
	}

	public String getFootContent()
	{
		return this.footContent;
	}
	
	public void setHeadContent(String headContent) {
		this.headContent = headContent;
	}
	
	public void setFootContent(String footContent) {
		this.footContent = footContent;
	}

	/**
	 * @return 文字和图像的混排
	 */
	public List<PublishEntity> getImageAndTextList() {
		return imageAndTextList;
	}
	

	public void setImageAndTextList(List<PublishEntity> imageAndTextList) {
		this.imageAndTextList = imageAndTextList;
	}
	
	/**
	 * Null means no location; getLocationinfo then returns "".
	 */
	public PoiInfoEntitiy entity;
	public String getLocationinfo(){
		if(entity==null){
			return  "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(entity.getLongitude())
		.append(',')
		.append(entity.getLatitude())
		.append("\u32a3")
		.append(entity.getName())
		.append("\u32a3")
		.append(entity.getAddr());
		return builder.toString();
	}
}
