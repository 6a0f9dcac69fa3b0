/*
 * Describes one part of a post to publish: text, an image or a video. Each part has local paths,
 * size, duration and rotation details, and upload details (token, key, URL, mode). Every String
 * field except orignPath starts as "". The type defaults to IMAGE_TEXT and the upload mode to
 * RESUME_UPLOAD. setOrignPath also pulls width and height out of a URL's query string.
 */
package com.calbedor.autoclub.business.club.bean;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

public class PublishEntity implements Serializable {
	
	/**
	 * Values for type: image with text, text only, or video with text.
	 */
	public static final int IMAGE_TEXT = 1;
	public static final int ONLY_TEXT = 2;
	public static final int VIDEO_TEXT = 3;
	
	/**
	 * Values for uploadMode. RESUME_UPLOAD is the default set below.
	 */
	public static final int FORM_UPLOAD = 1;
	public static final int RESUME_UPLOAD = 2;
	
	private String videoSp = "";
	private String videoPk = "";
	
	private String videoDir = "";
	private String rawVideoDir = "";
	
	/**
	 * Writing this public field directly skips the width/height parsing that setOrignPath does.
	 */
	public String orignPath; //图片，视频的原始文件路径
	
	private String smallImg = "";
	
	private String content = "";
	private int rotateCount = 0; //已旋转次数
	private String image = "";
	private String returnUrl = "";
	private int type = IMAGE_TEXT;
	
	private int height = 0;
	private int width = 0;
	private String posterURL = "";
	private String videoDuration = "";
	/**视频是否被压缩*/
	private boolean isCompressed = false;
	
	public String getRawVideoDir() {
		return rawVideoDir;
	}
	
	public void setRawVideoDir(String rawVideoDir) {
		this.rawVideoDir = rawVideoDir;
	}
	
	public boolean isCompressed() {
		return isCompressed;
	}

	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}
	
	public String getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getRotateCount() {
		return rotateCount;
	}

	public void setRotateCount(int rotateCount) {
		this.rotateCount = rotateCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVideoDir() {
		return videoDir;
	}

	public void setVideoDir(String videoDir) {
		this.videoDir = videoDir;
	}

	public String getPosterURL() {
		return posterURL;
	}

	public void setPosterURL(String posterURL) {
		this.posterURL = posterURL;
	}
	
	public String getVideoPk() {
		return videoPk;
	}

	public void setVideoPk(String videoPk) {
		this.videoPk = videoPk;
	}

	public String getVideoSp() {
		return videoSp;
	}

	public void setVideoSp(String videoSp) {
		this.videoSp = videoSp;
	}
	
	public void setVideoSize(long videoSize){
		this.videoSize = videoSize;
	}
	
	public long getVideoSize(){
		return videoSize;
	}
	
	private long uploadtime = 0;
	public long getUploadtime() {
		return uploadtime;
	}

	public void setUploadtime(long uploadtime) {
		this.uploadtime = uploadtime;
	}

	/**
	 * Declared after its accessors; Java allows that, and it starts at 0.
	 */
	private long videoSize = 0;
	
	
	private String uploadToken = "";//认证 token
	private String fileKey = "";//文件key
	private String uploadUrl = "";//上传地址url
	private int uploadMode = RESUME_UPLOAD;
	

	public String getUploadToken() {
		return uploadToken;
	}

	public void setUploadToken(String uploadToken) {
		this.uploadToken = uploadToken;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public int getUploadMode() {
		return uploadMode;
	}

	public void setUploadMode(int uploadMode) {
		this.uploadMode = uploadMode;
	}
	
	/**设置原始图片或视频路径,如果是url,从参数中取宽高并去掉参数
	 */
	public void setOrignPath(String orignPath) {
		
		this.orignPath = orignPath;
		
		// Only paths starting with "http" are parsed, which also matches "https". Local paths are
		// stored as given.
		if(isUrl()) {
			try{
				Uri uri = Uri.parse(orignPath);
				if (uri != null) {

					width = Integer.parseInt(uri.getQueryParameter("width"));
					height = Integer.parseInt(uri.getQueryParameter("height"));

					//assuming url is http://....xxx.(png|jpg)?width=100&height=200&borderSize=5
					//转换为http://....xxx.(png|jpg)
					this.orignPath = orignPath.substring(0,
							orignPath.lastIndexOf("?"));
				}
				
			}catch (Exception e) {
				
			}
			
		}
	}
	
	/**
	 * Null or empty paths return false before startsWith is reached.
	 */
	public boolean isUrl(){
		return !TextUtils.isEmpty(orignPath) && orignPath.startsWith("http");
	}
	
}
