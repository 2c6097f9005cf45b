/*
 * Gathers the fields of a shop item for submission: its ID, HeadID, ClassID with ClassName,
 * TypeID, an IsUsed int, name, description, note, picture URL and market price. It is Serializable
 * so it can be put in an Intent extra.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 提交微店商品
 */
public class SubmitMicItemBean implements Serializable {
	private int ID;
	private int HeadID;
	private int ClassID;
	private int TypeID;
	private int IsUsed;
	private String Name;
	private String Description;
	private String Note;
	private String PicUrl;
	/**
	 * MarketPrice is a String, not a number, so any parsing or range check has to happen where it
	 * is read.
	 */
	private String MarketPrice;
	/**
	 * ClassName is stored next to ClassID, and nothing in this class keeps the two consistent.
	 */
	private String ClassName;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getHeadID() {
		return HeadID;
	}

	public void setHeadID(int headID) {
		HeadID = headID;
	}

	public int getClassID() {
		return ClassID;
	}

	public void setClassID(int classID) {
		ClassID = classID;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public int getIsUsed() {
		return IsUsed;
	}

	public void setIsUsed(int isUsed) {
		IsUsed = isUsed;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getMarketPrice() {
		return MarketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}
}
