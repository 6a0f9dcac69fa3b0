/*
 * Read-only holder for one activity item. There are no setters or constructor arguments, so the
 * fields are filled by reflection. Field names must therefore match the response keys.
 */
package com.calbedor.autoclub.business.discovery.bean;

import java.io.Serializable;

/**
 * One club activity of the list (Gson keys as the server sends them).
 */
public class ActivityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private int topicid;
	private String title;
	private String bbs;
	private int bbsid;
	private String clubappimg;
	private String summary;
	/**
	 * Kept as the string received; nothing here parses it.
	 */
	private String startdate;
	private int joinnum;
	private String city;
	private String partytype;
	private int partystate;

	/**
	 * Every getter returns the field as filled, so numbers are 0 and strings null when the key was
	 * absent.
	 */
	public int getTopicid() {
		return topicid;
	}

	public String getTitle() {
		return title;
	}

	public String getBbs() {
		return bbs;
	}

	public int getBbsid() {
		return bbsid;
	}

	public String getClubappimg() {
		return clubappimg;
	}

	public String getSummary() {
		return summary;
	}

	public String getStartdate() {
		return startdate;
	}

	public int getJoinnum() {
		return joinnum;
	}

	public String getCity() {
		return city;
	}

	public String getPartytype() {
		return partytype;
	}

	public int getPartystate() {
		return partystate;
	}
}
