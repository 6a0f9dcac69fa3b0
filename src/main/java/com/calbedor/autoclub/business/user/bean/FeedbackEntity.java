/*
 * Plain bean for one feedback entry, with a getter and setter for each field.
 */
package com.calbedor.autoclub.business.user.bean;

/**
 * 意见反馈记录: one feedback or official reply; images is the raw "[url,...]" text.
 */
public class FeedbackEntity {
	private int id;
	private String content;
	private String createTime;
	/**
	 * Stored as one string, not a list; nothing here splits it into URLs.
	 */
	private String images;
	private boolean isReply;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	/**
	 * Named getIsReply/setIsReply rather than isReply, so JavaBeans introspection sees a property
	 * called isReply.
	 */
	public boolean getIsReply() {
		return isReply;
	}

	public void setIsReply(boolean isReply) {
		this.isReply = isReply;
	}
}
