/*
 * Holds one hot club entry with its forum id, forum code and name, first letter and image URL.
 * Only getters exist, so values stay 0 or null unless filled by other means.
 */
package com.calbedor.autoclub.business.navigation.bean;

import java.io.Serializable;

public class HotClubEntitiy implements Serializable {
	private static final long serialVersionUID = -4711789621448885478L;
	private int bbsid;
	private String bbs;
	private String bbsname;
	private String firstletter;
	private String bbsimgurl;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getBbsid() {
		return bbsid;
	}

	public String getBbs() {
		return bbs;
	}

	public String getBbsname() {
		return bbsname;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public String getBbsimgurl() {
		return bbsimgurl;
	}

}
