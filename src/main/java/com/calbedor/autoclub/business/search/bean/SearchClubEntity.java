/*
 * Mirrors the forum search response: returncode and message, plus a Result holding rowcount and a
 * list of Club entries. Result and Club have getters only, so nothing in this code sets their
 * fields.
 */
package com.calbedor.autoclub.business.search.bean;

import java.util.ArrayList;

/**
 * Forum search answer: rowcount and one page of forums.
 */
public class SearchClubEntity {
	private int returncode;
	private String message;
	private Result result;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private int rowcount;
		/**
		 * No initializer, so list stays null, not empty, until something fills it; check it before
		 * iterating.
		 */
		private ArrayList<Club> list;

		public int getRowcount() {
			return rowcount;
		}

		public ArrayList<Club> getList() {
			return list;
		}
	}

	public static class Club {
		private int bbsid;
		private String bbsname;
		private String bbs;
		private String bbsurl;
		private int topiccount;

		public int getBbsid() {
			return bbsid;
		}

		public String getBbsname() {
			return bbsname;
		}

		public String getBbs() {
			return bbs;
		}

		public String getBbsurl() {
			return bbsurl;
		}

		public int getTopiccount() {
			return topiccount;
		}
	}
}
