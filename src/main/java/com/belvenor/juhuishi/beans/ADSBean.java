/*
 * Holds one advertisement record as plain fields with a getter and setter each; nothing is checked
 * or converted, so values come back exactly as set.
 */
package com.belvenor.juhuishi.beans;

public class ADSBean {
	private int ID;
	private String ImageUrl;
	private String Number;
	private String Url;
	/**
	 * Kept as an int rather than a boolean, and nothing here restricts it to particular values.
	 */
	private int IsUrl;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public int getIsUrl() {
		return IsUrl;
	}

	public void setIsUrl(int isUrl) {
		IsUrl = isUrl;
	}

}
