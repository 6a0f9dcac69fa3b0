/*
 * Video upload settings with built-in defaults that hold until setters replace them: rate 2, clips
 * of 3 to 30 seconds, a 480 by 480 frame and an enable flag of -1. It is Serializable, so Java
 * serialization can write the whole object.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;

public class UploadConfigureEntity implements Serializable{
	private int enabled = -1; 
	private int video_rate = 2 ;
	private int min_second = 3;
	private int max_second = 30;
	private int video_w = 480;
	private int video_h = 480;
	/**
	 * No default, so getDisabledTips returns null until setDisabledTips is called.
	 */
	private String disabled_tips ;
	
	public int getEnableFlag() {
		return enabled;
	}

	public void setEnableFlag(int enable) {
		this.enabled = enable;
	}
	
	public String getDisabledTips() {
		return disabled_tips;
	}

	public void setDisabledTips(String tips) {
		this.disabled_tips = tips;
	}
	
	public int getVideoRate() {
		return video_rate;
	}

	public void setVideoRate(int videoRate) {
		this.video_rate = videoRate;
	}
	
	public int getMaxSecond() {
		return max_second;
	}

	public void setMaxSecond(int second) {
		this.max_second = second;
	}

	public int getMinSecond() {
		return min_second;
	}

	public void setMinSecond(int second) {
		this.min_second = second;
	}

	public int getVideoWidth() {
		return video_w;
	}

	public void setVideoWidth(int width) {
		this.video_w = width;
	}

	public int getVideoHeight() {
		return video_h;
	}

	public void setVideoHeight(int height) {
		this.video_h = height;
	}
}
