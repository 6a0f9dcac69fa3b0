/*
 * Wraps a response whose "result" array Gson maps to a list of ClubEntity, on top of the fields of
 * CommonResultEntity.
 */
package com.calbedor.autoclub.business.navigation.bean;

import com.calbedor.autoclub.business.club.bean.ClubEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotThemeAndSeriesClubResultEntity extends CommonResultEntity {

	private static final long serialVersionUID = -8291613542837723376L;

	// theme list, read from the "result" field
	@SerializedName(value = "result")
	private List<ClubEntity> clubEntities = new ArrayList<ClubEntity>();

	/**
	 * Gson creates instances through this constructor, so the list starts empty and stays empty
	 * when "result" is absent.
	 */
	public HotThemeAndSeriesClubResultEntity() {
	}

	public void setThemeList(List<ClubEntity> clubEntities) {
		this.clubEntities = clubEntities;
	}

	public List<ClubEntity> getThemeList() {
		return this.clubEntities;
	}
}
