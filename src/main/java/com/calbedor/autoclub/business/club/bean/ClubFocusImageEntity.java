package com.calbedor.autoclub.business.club.bean;

/**
 * A focus (banner) image; imgurl is read by Gson.
 */
public class ClubFocusImageEntity {
	private String imgurl;

	public String getImgUrl() {
		return this.imgurl;
	}
}
