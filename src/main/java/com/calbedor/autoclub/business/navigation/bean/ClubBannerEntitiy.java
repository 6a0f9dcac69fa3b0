/*
 * Holds one club banner entry with its tag type and name, topic and forum ids and names, picture
 * and target URL. Only getters exist, so fields stay 0 or null unless something fills them without
 * going through these methods.
 */
package com.calbedor.autoclub.business.navigation.bean;

import java.io.Serializable;

public class ClubBannerEntitiy implements Serializable {
	private static final long serialVersionUID = -4711789621448885478L;

	/**
	 * Codes to compare with getTagtype(); the class never checks tagtype against them.
	 */
	public static final int TAG_POSTS = 166;
	public static final int TAG_H5 = 167;
	public static final int TAG_APPPAGE = 168;

	private int tagtype;
	private String tagname;
	private int topicid;
	private String bbs;
	private String bbsname;
	private int bbsid;
	private String originalpic;
	private String targeturl;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getTagtype() {
		return tagtype;
	}

	public String getTagname() {
		return tagname;
	}

	public int getTopicid() {
		return topicid;
	}

	public String getBbs() {
		return bbs;
	}

	public String getBbsname() {
		return bbsname;
	}

	public int getBbsid() {
		return bbsid;
	}

	public String getOriginalpic() {
		return originalpic;
	}

	public String getTargeturl() {
		return targeturl;
	}

}
