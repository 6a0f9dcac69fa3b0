/*
 * Adds a list of ClubFocusImageEntity to the shared result fields; the list stays null until
 * setList is called.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;

import java.util.List;

public class ClubFocusImageResultEntity extends CommonResultEntity {
	private List<ClubFocusImageEntity> focusImageList;

	public void setList(List<ClubFocusImageEntity> value) {
		this.focusImageList = value;
	}

	public List<ClubFocusImageEntity> getList() {
		return this.focusImageList;
	}
}
