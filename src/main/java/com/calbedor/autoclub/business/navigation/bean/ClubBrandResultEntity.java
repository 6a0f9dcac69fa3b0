/*
 * Carries a brand list response with a return code, row count, timestamp and a list of brands.
 * Each brand holds its id, name, logo, counts, first letter and its series grouped by factory. The
 * factory and series types come from ClubFactorySeriesResultEntity, so this result reuses that
 * class's entities.
 */
package com.calbedor.autoclub.business.navigation.bean;

import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.FactoryEntity;
import com.calbedor.autoclub.business.navigation.bean.ClubFactorySeriesResultEntity.SeriesEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ClubBrandResultEntity implements Serializable {
	private static final long serialVersionUID = -5516125668322435042L;

	/**
	 * Starts at -1, so an instance whose code was never set reports -1 rather than 0.
	 */
	private int returncode = -1;
	/**
	 * Kept as a String, not a number, so callers must parse it themselves.
	 */
	private String rowcount;
	private long timestamp;
	/**
	 * Null until setBrandEntities is called.
	 */
	private List<ClubBrandEntity> brandEntities;

	public int getReturncode() {
		return returncode;
	}

	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	public String getRowcount() {
		return rowcount;
	}

	public void setRowcount(String rowcount) {
		this.rowcount = rowcount;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public List<ClubBrandEntity> getBrandEntities() {
		return brandEntities;
	}

	public void setBrandEntities(List<ClubBrandEntity> brandEntities) {
		this.brandEntities = brandEntities;
	}

	/**
	 * Java serialization of a brand also writes its seriesEntitis map, so the map, its keys and
	 * its lists must be serializable too.
	 */
	public static class ClubBrandEntity implements Serializable {
		private static final long serialVersionUID = -3610335890754866664L;
		private int id;
		private String name;
		private String logo;
		private int speccount;
		private int orders;
		private String firstletter;
		/**
		 * Each factory key maps to the list of series under it; the getter and setter pass the
		 * same map reference in and out.
		 */
		private Map<FactoryEntity, List<SeriesEntity>> seriesEntitis;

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

		public int getSpeccount() {
			return speccount;
		}

		public void setSpeccount(int speccount) {
			this.speccount = speccount;
		}

		public int getOrders() {
			return orders;
		}

		public void setOrders(int orders) {
			this.orders = orders;
		}

		public String getFirstletter() {
			return firstletter;
		}

		public void setFirstletter(String firstletter) {
			this.firstletter = firstletter;
		}

		public Map<FactoryEntity, List<SeriesEntity>> getSeriesEntitis() {
			return seriesEntitis;
		}

		public void setSeriesEntitis(Map<FactoryEntity, List<SeriesEntity>> seriesEntitis) {
			this.seriesEntitis = seriesEntitis;
		}

	}
}
