/*
 * Pairs an integer image id with an optional string id and a classification; the one-argument
 * constructor leaves imgId null, and neither constructor sets classification, so it stays null
 * until setClassification is called.
 */
package com.belrerel.orderreadyandroid.core.database.entities;

public class Icon {
	
	int img; 
	String imgId;

	public Icon(int img) {
		super();
		this.img = img;
	}
	
	public Icon(int img, String imgId) {
		super();
		this.img = img;
		this.imgId = imgId;
	}

	String classification;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;

	}

}
