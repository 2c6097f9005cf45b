/*
 * Carries one apartment listing's summary fields, and since every field is public as well as
 * having accessors, code can read or write either way and reach the same state.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

public class ApartmentHeadBean implements Serializable{
	public int ID;
	public String Name;
	public String Area;
	/**
	 * FloorPrice and HighestPrice are independent ints that default to 0; nothing here keeps
	 * FloorPrice at or below HighestPrice.
	 */
	public int FloorPrice;
	public int HighestPrice;
	public String Note;
	public String PicUrl;
	/**
	 * OverRating and Unit are free-form Strings with no parsing in this class.
	 */
	public String OverRating;
	public String Unit;
	public int Mode;
	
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
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public int getFloorPrice() {
		return FloorPrice;
	}
	public void setFloorPrice(int floorPrice) {
		FloorPrice = floorPrice;
	}
	public int getHighestPrice() {
		return HighestPrice;
	}
	public void setHighestPrice(int highestPrice) {
		HighestPrice = highestPrice;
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
	public String getOverRating() {
		return OverRating;
	}
	public void setOverRating(String overRating) {
		OverRating = overRating;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	public int getMode() {
		return Mode;
	}
	public void setMode(int mode) {
		Mode = mode;
	}
	
	
}
