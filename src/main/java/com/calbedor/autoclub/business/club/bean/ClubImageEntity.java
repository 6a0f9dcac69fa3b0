/*
 * Holds a row count, a picture domain string and a list of picture strings. The list is created
 * empty at construction.
 */
package com.calbedor.autoclub.business.club.bean;

import com.calbedor.autoclub.common.bean.BaseEntity;

import java.util.ArrayList;

public class ClubImageEntity extends BaseEntity{
	private int rowCount;
	private ArrayList<String> picItems;
	private String picDomain;
	/**
	 * Creating the list here lets callers append at once, but setPicItems can still replace it
	 * with null.
	 */
	public ClubImageEntity()
	{
		setPicItems(new ArrayList<String>());
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
	public ArrayList<String> getPicItems() {
		return picItems;
	}
	public void setPicItems(ArrayList<String> picItems) {
		this.picItems = picItems;
	}
	public String getPicDomain() {
		return picDomain;
	}
	public void setPicDomain(String picDomain) {
		this.picDomain = picDomain;
	}
	
}
