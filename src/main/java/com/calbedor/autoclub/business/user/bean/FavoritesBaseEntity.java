package com.calbedor.autoclub.business.user.bean;

/**
 * 收藏项: the Gson keys id, name, type and time shared by collected forums and topics.
 */
public class FavoritesBaseEntity {
	private int id;
	private String name;
	private String type;
	private String time;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
