/*
 * Serializable pair of ints, id and sex, with plain getters and setters; both are 0 until set.
 */
package com.calbedor.autoclub.business.discovery.bean;

import java.io.Serializable;

/**
 * One member who joined an activity.
 */
public class ParticipantsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int sex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
