/*
 * Carries the editable fields of a shop for submission: id, name, note, phone, address, picture
 * URL, number, Custom1 and an IsUsed int. These nine fields match the scalar fields of
 * MicShopDetailBean by name and type. It has no item or image list, so copying between the two
 * moves only these nine values.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 提交微店
 */
public class SubmitMicShopBean implements Serializable {
	private int ID;
	private String Name;
	private String Note;
	private String Phone;
	private String Address;
	private String PicUrl;
	private String Number;
	private String Custom1;
	private int IsUsed;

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

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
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
}
