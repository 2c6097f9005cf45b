/*
 * Holds a shop's details. The item list comes in two forms: a raw JSON string in Items and parsed
 * MicShopDetailItemBean objects in ItemList. ItemImags is a public list for the shop picture and
 * every item picture. No method fills one form from another, so whoever parses Items must also set
 * ItemList and fill ItemImags.
 */
package com.belvenor.juhuishi.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的微店
 */
public class MicShopDetailBean {
	private int ID;
	private String Name;
	private String Note;
	private String Phone;
	private String Address;
	private String Number;
	private String Custom1;
	private int IsUsed;
	private String PicUrl;
	/** 商品列表(JSON数组字符串) */
	private String Items;
	private List<MicShopDetailItemBean> ItemList;
	/** 店铺图片及所有商品图片 */
	public List<String> ItemImags = new ArrayList<String>();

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

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getCustom1() {
		return Custom1;
	}

	public void setCustom1(String custom1) {
		Custom1 = custom1;
	}

	public int getIsUsed() {
		return IsUsed;
	}

	public void setIsUsed(int isUsed) {
		IsUsed = isUsed;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getItems() {
		return Items;
	}

	public void setItems(String items) {
		Items = items;
	}

	public List<MicShopDetailItemBean> getItemList() {
		return ItemList;
	}

	public void setItemList(List<MicShopDetailItemBean> itemList) {
		ItemList = itemList;
	}

	public List<String> getItemImags() {
		return ItemImags;
	}
}
