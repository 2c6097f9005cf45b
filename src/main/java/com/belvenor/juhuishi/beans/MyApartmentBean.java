/*
 * Describes one rental building and its rooms. It is Serializable so it can travel in an Intent.
 * The rooms arrive as a JSON array string in Entry, and Entrys is a public list that a caller
 * fills after parsing. No method here converts one into the other.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 我的出租屋
 */
public class MyApartmentBean implements Serializable {
	private int ID;
	private String Name;
	private String PicUrl;
	private String Note;
	private String Area;
	private String OverRating;
	private int IsRent;
	/** 房间列表(JSON数组字符串) */
	private String Entry;
	/** 由Entry解析的房间 */
	public List Entrys;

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

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getOverRating() {
		return OverRating;
	}

	public void setOverRating(String overRating) {
		OverRating = overRating;
	}

	public int getIsRent() {
		return IsRent;
	}

	public void setIsRent(int isRent) {
		IsRent = isRent;
	}

	public String getEntry() {
		return Entry;
	}

	public void setEntry(String entry) {
		Entry = entry;
	}

	public List getEntrys() {
		return Entrys;
	}
}
