/*
 * Holds one item record; ID is private, while every other field is public and also has a getter
 * and setter, so direct field writes and setter calls reach the same state.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 橱窗某一条记录实体类,也用于求购，整合部用于整合文章
 * 
 * */
public class MicShopDetailItemBean implements Serializable{
	private int ID;
	public String Name;
	public int HeadID;
	public String Note;
	public String PicUrl;
	public int IsUsed;
	public int TypeID;
	public String Description;
	public int UserID;
	public int IsIndexPic;
	public int ClassID;
	public String DateTimeString;
	public String ClassName;
	/**
	 * Images is a single String and PicUrls a list, and nothing here fills one from the other, so
	 * code that sets only one sees null from the other.
	 */
	public String Images;
	/**
	 * Because the class is Serializable, the list placed here must itself be serializable for
	 * serializing an instance to succeed.
	 */
	public List<String> PicUrls;
    /**
     * MarketPrice is kept as text, not a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    public String MarketPrice;
	
	
	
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
	public int getHeadID() {
		return HeadID;
	}
	public void setHeadID(int headID) {
		HeadID = headID;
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
	public int getIsUsed() {
		return IsUsed;
	}
	public void setIsUsed(int isUsed) {
		IsUsed = isUsed;
	}
	public int getTypeID() {
		return TypeID;
	}
	public void setTypeID(int typeID) {
		TypeID = typeID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public int getIsIndexPic() {
		return IsIndexPic;
	}
	public void setIsIndexPic(int isIndexPic) {
		IsIndexPic = isIndexPic;
	}
	public int getClassID() {
		return ClassID;
	}
	public void setClassID(int classID) {
		ClassID = classID;
	}
	public String getDateTimeString() {
		return DateTimeString;
	}
	public void setDateTimeString(String dateTimeString) {
		DateTimeString = dateTimeString;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getImages() {
		return Images;
	}
	public void setImages(String images) {
		Images = images;
	}
	public List<String> getPicUrls() {
		return PicUrls;
	}
	/**
	 * Stores the given list reference as is, so later changes the caller makes to that list show
	 * through getPicUrls.
	 */
	public void setPicUrls(List<String> picUrls) {
		PicUrls = picUrls;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	
	

}
