/*
 * Serializable holder for one child entry: its own id and name, the parent id kept in bbsid, an
 * order index and a checked flag. It has accessors and a toString, with no other logic.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;

public class ChildClubEntitiy implements Serializable{
	
	private static final long serialVersionUID = -4711789621448885478L;
	
	private String childbbsid;
	private String childbbsname;
	private String bbsid;
	private int orderindex;
	
	/**
	 * Defaults to false. The accessors use the isChecked/setChecked bean naming, not getIsChecked.
	 */
	private boolean isChecked;
	
	
	public String getChildbbsid() {
		return childbbsid;
	}
	public void setChildbbsid(String childbbsid) {
		this.childbbsid = childbbsid;
	}
	public String getChildbbsname() {
		return childbbsname;
	}
	public void setChildbbsname(String childbbsname) {
		this.childbbsname = childbbsname;
	}
	public String getBbsid() {
		return bbsid;
	}
	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}
	public int getOrderindex() {
		return orderindex;
	}
	public void setOrderindex(int orderindex) {
		this.orderindex = orderindex;
	}
	@Override
	public String toString() {
		// Only the four id, name and order fields are printed, so two entries that differ only in
		// isChecked give the same string.
		return "ChildClubEntitiy [childbbsid=" + childbbsid + ", childbbsname="
				+ childbbsname + ", bbsid=" + bbsid + ", orderindex="
				+ orderindex + "]";
	}
	
	
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	
}
