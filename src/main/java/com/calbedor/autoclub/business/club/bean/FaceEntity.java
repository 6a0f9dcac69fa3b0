/*
 * Pairs a face code string with an int resource id; the constructor sets both public fields.
 */
package com.calbedor.autoclub.business.club.bean;

public class FaceEntity {
	public String faceCode;
	public int resId;
	
	public FaceEntity(String faceCode, int resId) {
		this.resId = resId;
		this.faceCode = faceCode;
	}
	
}
