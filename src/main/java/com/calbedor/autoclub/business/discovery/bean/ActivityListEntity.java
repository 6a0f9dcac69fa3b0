/*
 * Getter-only response wrapper: a returncode and message at the top, and a nested Result holding
 * the page numbers and the list of ActivityEntity items.
 */
package com.calbedor.autoclub.business.discovery.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The activity list answer: returncode and one page under "result".
 */
public class ActivityListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int returncode;
	private String message;
	private Result result;

	public int getReturncode() {
		return returncode;
	}

	public String getMessage() {
		return message;
	}

	public Result getResult() {
		return result;
	}

	public static class Result implements Serializable {
		private static final long serialVersionUID = 1L;
		private int pageindex;
		private int pagecount;
		/**
		 * Filled but has no getter, so it cannot be read through this class.
		 */
		private int rowcount;
		/**
		 * Null unless filled; callers of getList should expect that.
		 */
		private List<ActivityEntity> list;

		public int getPageindex() {
			return pageindex;
		}

		public int getPagecount() {
			return pagecount;
		}

		public List<ActivityEntity> getList() {
			return list;
		}
	}
}
