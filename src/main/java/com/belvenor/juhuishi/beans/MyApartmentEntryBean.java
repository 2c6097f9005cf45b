/*
 * One room of a rental building: id, name, picture URL, note and an int IsRent value. It is
 * Serializable so a room can be passed in an Intent extra.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 我的出租屋房间
 */
public class MyApartmentEntryBean implements Serializable {
	private int ID;
	private String Name;
	private String PicUrl;
	private String Note;
	private int IsRent;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getIsRent() {
		return IsRent;
	}

	public void setIsRent(int isRent) {
		IsRent = isRent;
	}
}
