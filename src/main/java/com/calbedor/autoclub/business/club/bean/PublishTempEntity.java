/*
 * Serializable wrapper around an ArrayList of PublishEntity parts. The list stays null until
 * setPublishList is called.
 */
package com.calbedor.autoclub.business.club.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishTempEntity implements Serializable {
	private ArrayList<PublishEntity> publishList;

	public ArrayList<PublishEntity> getPublishList() {
		return publishList;
	}

	public void setPublishList(ArrayList<PublishEntity> publishList) {
		this.publishList = publishList;
	}
	
	
}
