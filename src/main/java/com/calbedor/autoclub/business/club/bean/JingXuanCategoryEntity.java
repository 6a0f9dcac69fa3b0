/*
 * Holds one category's int id and String name. The accessors are camel-cased (getClassId) while
 * the fields are lowercase classid and classname.
 */
package com.calbedor.autoclub.business.club.bean;

public class JingXuanCategoryEntity {
	private int classid;

	private String classname;

	public void setClassId(int value) {
		this.classid = value;
	}

	public int getClassId() {
		return this.classid;
	}

	public void setClassName(String value) {
		this.classname = value;
	}

	public String getClassName() {
		return this.classname;
	}
}
