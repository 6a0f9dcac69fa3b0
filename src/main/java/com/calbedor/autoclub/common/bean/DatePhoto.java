/*
 * Serializable photo record. getThumbnailPath appends the width and height as query parameters to
 * smallurl; for example, w 200 and h 100 give smallurl followed by ?width=200&height=100.
 */
package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class DatePhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 时间
	 */
	public String date;
	
	public long photoid;
	
	/**
	 * 图片小图路径
	 */
	public String smallurl;
	
	public int h;
	
	public int w;
	
	public String title;
	
	public String getThumbnailPath(){
		StringBuilder sb = new StringBuilder();
		sb.append(smallurl).append("?width=").append(w).append("&height=").append(h);
		return sb.toString();
	}
	
}
