/*
 * Mirrors the forum suggestion response: returncode and message, plus a Result whose hitlist wraps
 * each suggested forum name in Hit and then Data.
 */
package com.calbedor.autoclub.business.search.bean;

import java.util.ArrayList;

/**
 * Forum suggestions for a typed keyword.
 */
public class SearchClubSuggestEntity {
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
		/**
		 * A name is reached through getResult().getHitlist().get(i).getData().getBbsname(). Any
		 * link in that chain can be null, since none has an initializer.
		 */
		private ArrayList<Hit> hitlist;

		public ArrayList<Hit> getHitlist() {
			return hitlist;
		}
	}

	public static class Hit {
		private Data data;

		public Data getData() {
			return data;
		}
	}

	public static class Data {
		private String bbsname;

		public String getBbsname() {
			return bbsname;
		}
	}
}
