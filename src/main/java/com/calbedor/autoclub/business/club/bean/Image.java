/*
 * Serializable record of one media item: the six-argument constructor sets every field except
 * thumbnail. Only id, path and thumbnail can be read back here; title, display name, MIME type and
 * size are stored without getters.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;

/**
 * One picture of the device's media store, with its thumbnail path when there is one.
 */
public class Image implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String displayName;
	private String mimeType;
	private String path;
	private long size;
	/**
	 * Stays null until setThumbnail is called, whichever constructor was used.
	 */
	private String thumbnail;

	public Image() {
	}

	public Image(int id, String title, String displayName, String mimeType, String path, long size) {
		this.id = id;
		this.title = title;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.size = size;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
