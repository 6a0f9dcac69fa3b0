/*
 * Serializable holder filled only through setters; every field is zero or null until set. The
 * upload mode, URL, file key, token and the two ids can be read back. Video URL and deadline have
 * setters but no getters here, so they are stored but not read through this class.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;

/**
 * The video upload ticket: where and how to send the file, under which key and token.
 */
public class UploadTokenEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pkId;
	private int uploadMode;
	private String uploadUrl;
	private String fileKey;
	private String videoUrl;
	private int deadLine;
	private String token;
	private int spId;

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public int getUploadMode() {
		return uploadMode;
	}

	public void setUploadMode(int uploadMode) {
		this.uploadMode = uploadMode;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setDeadLine(int deadLine) {
		this.deadLine = deadLine;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getSpId() {
		return spId;
	}

	public void setSpId(int spId) {
		this.spId = spId;
	}
}
