/*
 * Immutable place record: the constructor sets all four fields and only getters follow, so a value
 * never changes after it is built.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;

/**
 * A place: name, address and its longitude/latitude.
 */
public class PoiInfoEntitiy implements Serializable {
	private String name;
	private String addr;
	private double longitude;
	private double latitude;

	/**
	 * Longitude comes before latitude; both are double, so a swapped call still compiles.
	 */
	public PoiInfoEntitiy(String name, String addr, double longitude, double latitude) {
		this.name = name;
		this.addr = addr;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getName() {
		return name;
	}

	public String getAddr() {
		return addr;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
