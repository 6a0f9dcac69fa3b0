/*
 * Mirrors the topic search response: returncode and message, plus a Result with rowcount and a
 * hitlist of Topic wrappers, each holding one Data record.
 */
package com.calbedor.autoclub.business.search.bean;

import java.util.ArrayList;

/**
 * Topic search answer: rowcount and the hits, each with its data.
 */
public class SearchTopicEntity {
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
		 * Here the hits are typed Topic, whereas the suggestion beans use a class named Hit for
		 * the same wrapping role.
		 */
		private ArrayList<Topic> hitlist;

		public int getRowcount() {
			return rowcount;
		}

		public ArrayList<Topic> getHitlist() {
			return hitlist;
		}
	}

	public static class Topic {
		private Data data;

		public Data getData() {
			return data;
		}
	}

	/**
	 * Each record gives the topic's id and title, its forum by name and by id, its reply count,
	 * and a date kept as an unparsed string.
	 */
	public static class Data {
		private int id;
		private String title;
		private String bbsName;
		private int bbsId;
		private int replyCount;
		private String date;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getBbsName() {
			return bbsName;
		}

		public int getBbsId() {
			return bbsId;
		}

		public int getReplyCount() {
			return replyCount;
		}

		public String getDate() {
			return date;
		}
	}
}
