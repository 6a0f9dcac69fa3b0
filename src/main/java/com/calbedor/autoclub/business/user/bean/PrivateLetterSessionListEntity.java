/*
 * Bean for one page of a session: page and row counts and the letter list.
 */
package com.calbedor.autoclub.business.user.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话: one page of letters with one friend. The list is never null.
 */
public class PrivateLetterSessionListEntity {
	private int pageCount;
	private int rowCount;
	private ArrayList<PrivateLetterSessionEntity> sessionList = new ArrayList<PrivateLetterSessionEntity>();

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

	public ArrayList<PrivateLetterSessionEntity> getSessionList() {
		return sessionList;
	}

	/**
	 * Copies the given list into a new ArrayList, so later changes to the caller's list don't
	 * reach this one. A null argument throws NullPointerException from the ArrayList constructor.
	 */
	public void setSessionList(List<PrivateLetterSessionEntity> sessionList) {
		this.sessionList = new ArrayList<PrivateLetterSessionEntity>(sessionList);
	}
}
