package com.calbedor.autoclub.business.navigation.bean;

import com.calbedor.autoclub.business.club.bean.ClubEntity;

import java.util.List;
import java.util.Map;

/**
 * Clubs grouped under a title (a first letter or a theme group), in response order.
 */
public class ClubThemeResultEntity {
	private int returncode;
	private Map<String, List<ClubEntity>> carMap;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public Map<String, List<ClubEntity>> getCarMap() {
		return carMap;
	}

	public void setCarMap(Map<String, List<ClubEntity>> carMap) {
		this.carMap = carMap;
	}
}
