/*
 * Serializable response holder that maps each factory to its list of series, using two nested
 * serializable beans. Both bean types are plain field holders with accessors. The outer map is the
 * only link between a factory and its series.
 */
package com.calbedor.autoclub.business.navigation.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The series list of one brand, grouped by factory in response order.
 */
public class ClubFactorySeriesResultEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * FactoryEntity overrides neither equals nor hashCode, so a lookup works only with the same
	 * key instance; iterating the entries avoids this. Order follows the Map implementation that
	 * setFactoryitems receives.
	 */
	private Map<FactoryEntity, List<SeriesEntity>> factoryitems;

	public Map<FactoryEntity, List<SeriesEntity>> getFactoryitems() {
		return factoryitems;
	}

	public void setFactoryitems(Map<FactoryEntity, List<SeriesEntity>> factoryitems) {
		this.factoryitems = factoryitems;
	}

	/**
	 * Factory bean: id, name and logo, each with a getter and a setter.
	 */
	public static class FactoryEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;
		private String logo;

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

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}
	}

	/**
	 * Series bean: id, name and logo can be read back. Level, price, order and state have setters
	 * only, so they are stored but not readable through this class.
	 */
	public static class SeriesEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;
		private String logo;
		private int levelid;
		private String levelname;
		/**
		 * Prices are kept as strings, so no numeric parsing or formatting happens here.
		 */
		private String minprice;
		private String maxprice;
		private int seriesorders;
		private int seriesstate;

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

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public void setLevelid(int levelid) {
			this.levelid = levelid;
		}

		public void setLevelname(String levelname) {
			this.levelname = levelname;
		}

		public void setMinprice(String minprice) {
			this.minprice = minprice;
		}

		public void setMaxprice(String maxprice) {
			this.maxprice = maxprice;
		}

		public void setSeriesorders(int seriesorders) {
			this.seriesorders = seriesorders;
		}

		public void setSeriesstate(int seriesstate) {
			this.seriesstate = seriesstate;
		}
	}
}
