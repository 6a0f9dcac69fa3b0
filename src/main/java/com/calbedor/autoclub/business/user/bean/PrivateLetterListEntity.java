/*
 * Bean for one page of conversations: page and row counts, the total unread count, and the
 * conversation list.
 */
package com.calbedor.autoclub.business.user.bean;

import java.util.ArrayList;

/**
 * 私信列表: one page of conversations. The list is never null.
 */
public class PrivateLetterListEntity {
	private int pageCount;
	private int rowCount;
	private int totalunread;
	/**
	 * Starts as an empty ArrayList, so an unfilled bean iterates cleanly. setPrivateletterList
	 * stores its argument as is, including null.
	 */
	private ArrayList<PrivateLetterEntity> privateletterList = new ArrayList<PrivateLetterEntity>();

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getTotalunread() {
		return totalunread;
	}

	public void setTotalunread(int totalunread) {
		this.totalunread = totalunread;
	}

	public ArrayList<PrivateLetterEntity> getPrivateletterList() {
		return privateletterList;
	}

	public void setPrivateletterList(ArrayList<PrivateLetterEntity> privateletterList) {
		this.privateletterList = privateletterList;
	}
}
