/*
 * Holds a series' specs as a list of nested SpecEntity beans. Both classes are Serializable with a
 * fixed serialVersionUID of 1, so serialized copies stay readable as long as the field set is
 * unchanged.
 */
package com.calbedor.autoclub.business.navigation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The spec list of one series, in response order.
 */
public class ClubSpecResultEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SpecEntity> specitems;

	public List<SpecEntity> getSpecitems() {
		return specitems;
	}

	public void setSpecitems(List<SpecEntity> specitems) {
		this.specitems = specitems;
	}

	/**
	 * Prices stay strings as received. brandid and seriesid are public fields, set and read
	 * directly rather than through accessors.
	 */
	public static class SpecEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;
		private int state;
		private String minprice;
		private String maxprice;
		public int brandid;
		public int seriesid;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setState(int state) {
			this.state = state;
		}

		public void setMinprice(String minprice) {
			this.minprice = minprice;
		}

		public void setMaxprice(String maxprice) {
			this.maxprice = maxprice;
		}
	}
}
