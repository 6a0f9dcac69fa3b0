/*
 * Describes one album directory as local or network, with a path, a head image path and an item
 * count. The album title is taken from the path.
 */
package com.calbedor.autoclub.business.club.bean;

import android.text.TextUtils;

public class DirectoryEntity {
	public static final int LOCAL=0;
	public static final int NETWORK=1;
	/**
	 * LOCAL or NETWORK. The no-arg constructor leaves it at 0, which equals LOCAL.
	 */
	public int type;
	private String path = "";
	private String headImagePath = "";
	private int count =0;
	
	public DirectoryEntity(){};
	
	public DirectoryEntity(int type){
		this.type=type;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getHeadImagePath() {
		return headImagePath;
	}
	
	public void setHeadImagePath(String headImagePath) {
		this.headImagePath = headImagePath;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getAlbumTitle() {
		if(TextUtils.isEmpty(path)) {
			return "";
		}

		// For "/sdcard/DCIM/Camera" this returns "Camera". With no slash the index is -1, so the
		// whole path comes back; a trailing slash gives "".
		int index = path.lastIndexOf("/");
		return path.substring(index + 1, path.length());
	}


}
