/*
 * Adds a list of JingXuanCategoryEntity to the shared result fields. Gson fills the list from the
 * JSON "result" key.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JingXuanCategoryResultEntity extends CommonResultEntity {
	/**
	 * Because of this annotation the JSON key is "result", not the field name list.
	 */
	@SerializedName("result")
	private List<JingXuanCategoryEntity> list;

	/**
	 * Starting with an empty list lets a freshly constructed object return a list from
	 * getCategoryList rather than null.
	 */
	public JingXuanCategoryResultEntity() {
		list = new ArrayList<JingXuanCategoryEntity>();
	}

	public void setCategoryList(List<JingXuanCategoryEntity> categoryList) {
		this.list = categoryList;
	}

	public List<JingXuanCategoryEntity> getCategoryList() {
		return this.list;
	}
}
